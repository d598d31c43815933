package org.alrolio.clockwork.content.contraptions.phys.infuser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4970;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandSelectionPacket;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandServer;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.ToolType;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.GameUtilsKt;

/** Infuser runs set up as a player makes them: a wand selects with its select tool, goes into the infuser, is used. */
final class Infusers {

    /** A lever that is always on: powers the blocks beside it. */
    static final class_2248 POWER = new class_2248(class_4970.class_2251.method_9637()) {
        @Override
        public int method_9524(class_2680 state, class_1922 level, class_2338 pos, class_2350 direction) {
            return 15;
        }
    };

    private Infusers() {
    }

    static PhysicsInfuserBlockEntity place(class_1937 level, class_2338 pos) {
        level.method_8501(pos, ClockworkBlocks.PHYSICS_INFUSER.get().method_9564());
        return (PhysicsInfuserBlockEntity) level.method_8321(pos);
    }

    static void set(class_1937 level, class_2248 block, class_2338... positions) {
        for (class_2338 pos : positions) level.method_8501(pos, block.method_9564());
    }

    static void stone(class_1937 level, class_2338... positions) {
        set(level, class_2246.field_10340, positions);
    }

    /** A new wand in the main hand, selecting the box from a to b in the player's level unless a is null. */
    static void wand(class_3222 player, class_2338 a, class_2338 b) {
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.WANDERWAND.get()));
        if (a != null) WanderwandServer.INSTANCE.click(player, new WandSelectionPacket(a, b, ToolType.SELECT, false, -1));
    }

    static class_1269 use(class_1937 level, class_2338 pos, class_1657 player) {
        class_2680 state = level.method_8320(pos);
        return state.method_26204().method_9534(state, level, pos, player, class_1268.field_5808,
                new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
    }

    /** An infuser at pos holding a wand that selects a..b; started by the player with an empty hand unless null. */
    static PhysicsInfuserBlockEntity start(class_3218 level, class_2338 pos, class_3222 player, class_2338 a, class_2338 b) {
        class_3222 holder = player != null ? player : TestGame.player(level, "holder");
        PhysicsInfuserBlockEntity be = place(level, pos);
        wand(holder, a, b);
        use(level, pos, holder);
        if (player != null) use(level, pos, player);
        return be;
    }

    /** Ticks the game until the run reaches the age, counted in the infuser's level. */
    static void tickToAge(PhysicsInfuserBlockEntity be, int age) {
        while (be.getSequence().age(be.method_10997().method_8510()) < age) TestGame.tick(1);
    }

    private static int sites;

    /** A spot of the overworld of its own, with the game's player and the camera at it. */
    static class_2338 site() {
        class_2338 base = new class_2338(4000 + 1000 * sites++, 100, 4000);
        TestGame.GAME.player().method_5814(base.method_10263() + 0.5, base.method_10264(), base.method_10260() + 0.5);
        class_310.method_1551().field_1773.method_19418().setPosition(class_243.method_24953(base));
        return base;
    }

    /**
     * A run in the overworld on a stone 3 blocks east, its blocks also in the client's level as chunk updates would
     * put them; started by the player, or by redstone when null. Returns the client's block entity.
     */
    static PhysicsInfuserBlockEntity clientRun(class_2338 pos, class_3222 player) {
        class_2338 stone = pos.method_10069(3, 0, 0);
        stone(TestGame.GAME.clientLevel(), stone);
        stone(TestGame.GAME.level(), stone);
        place(TestGame.GAME.clientLevel(), pos);
        start(TestGame.GAME.level(), pos, player, stone, stone);
        if (player == null) set(TestGame.GAME.level(), POWER, pos.method_10074());
        return (PhysicsInfuserBlockEntity) TestGame.GAME.clientLevel().method_8321(pos);
    }

    static PhysicsInfuserBlockEntity server(class_2338 pos) {
        return (PhysicsInfuserBlockEntity) TestGame.GAME.level().method_8321(pos);
    }

    /** What a frame of the world seen from the camera draws. */
    static Map<class_1921, List<class_287.Vertex>> frame(class_243 camera) {
        class_4184 view = class_310.method_1551().field_1773.method_19418();
        view.setPosition(camera);
        class_4597.class_4598 buffers = new class_4597.class_4598();
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderContext(new class_4587(), buffers, view, 0f));
        buffers.method_22993();
        return buffers.getDrawn();
    }

    /** Whether a vertex drawn relative to the camera lies within 8 blocks of the block's centre. */
    static boolean near(List<class_287.Vertex> drawn, class_243 camera, class_2338 pos) {
        class_243 centre = class_243.method_24953(pos).method_1020(camera);
        return drawn != null && drawn.stream().anyMatch(v -> centre.method_1025(new class_243(v.x(), v.y(), v.z())) < 64);
    }

    static List<LoadedServerShip> ships(class_3218 level) {
        List<LoadedServerShip> ships = new ArrayList<>();
        GameUtilsKt.getShipObjectWorld(level).getLoadedShips().forEach(ships::add);
        return ships;
    }

    static List<class_1799> items(class_1937 level) {
        List<class_1799> items = new ArrayList<>();
        level.getEntities().forEach(e -> {
            if (e instanceof class_1542 item && !item.method_31481()) items.add(item.method_6983());
        });
        return items;
    }
}
