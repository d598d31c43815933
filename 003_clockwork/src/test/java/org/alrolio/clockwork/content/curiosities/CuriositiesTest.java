/*
 * Covers five separate features, each in its own test on a TestGame level. Using wanderlite ore
 * lifts the part of its cluster within reach into a ship. Placing the asteroid block spawns a
 * meteor ship above it. The aeronaut goggles count as Create goggles only when worn on the head.
 * The stratodonut feeds the player while the bluperglue does not. The wanderlust disc points to a
 * jukebox song with the mod's sound. The ships helper lists all sub-levels of the level, so
 * counting them before and after an action shows whether a ship was made.
 */
package org.alrolio.clockwork.content.curiosities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.List;

import com.simibubi.create.content.equipment.goggles.GogglesItem;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.JukeboxSong;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.aeronaut.CWAeronautIndex;
import org.alrolio.clockwork.content.curiosities.food.CWFoodIndex;
import org.alrolio.clockwork.content.curiosities.meteor.CWMeteorIndex;
import org.alrolio.clockwork.content.curiosities.meteor.MeteorGenerator;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.index.CWSounds;
import org.junit.jupiter.api.Test;

/** Wanderlite ore, the asteroid block, the aeronaut goggles, the food and the music disc (jobs C17-C21). */
class CuriositiesTest {

    private static Collection<SubLevel> ships(ServerLevel level) {
        return SubLevelContainer.getContainer(level).getAllSubLevels();
    }

    @Test
    void usingWanderliteOreLiftsItsClusterWithinReach() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        // A row of twelve ores; the search reaches 8 steps from the one used.
        for (int x = 0; x < 12; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 0, 0), CWBlocks.WANDERLITE_NYX_ORE.get().defaultBlockState());
        }
        // A nyx block sits on the first ore. It touches the cluster but is not ore, so it must
        // stay in place when the ore under it is lifted.
        level.setBlockAndUpdate(new BlockPos(0, 1, 0), CWBlocks.NYX.get().defaultBlockState());
        // Using a plain stone next to it does nothing.
        TestGame.use(player, ItemStack.EMPTY, new BlockPos(0, 1, 0), Direction.UP);
        assertTrue(ships(level).isEmpty());

        // An empty-handed use on the ore at x=0 makes exactly one ship.
        TestGame.use(player, ItemStack.EMPTY, BlockPos.ZERO, Direction.NORTH);
        assertEquals(1, ships(level).size());
        ServerSubLevel ship = (ServerSubLevel) ships(level).iterator().next();
        assertEquals(9, ship.getPlot().getBlocks().size());
        // The lifted blocks leave air behind. x=9, one step past the reach, is still ore, and the
        // nyx on top is untouched.
        assertTrue(level.getBlockState(BlockPos.ZERO).isAir());
        assertTrue(level.getBlockState(new BlockPos(9, 0, 0)).is(CWBlocks.WANDERLITE_NYX_ORE.get()));
        assertTrue(level.getBlockState(new BlockPos(0, 1, 0)).is(CWBlocks.NYX.get()));

        // Walking on the rest while sneaking leaves it; hitting it lifts it.
        player.setShiftKeyDown(true);
        BlockPos rest = new BlockPos(9, 0, 0);
        // stepOn is called directly on the remaining ore while the player sneaks. The ship count
        // staying at 1 shows that a sneaking step lifts nothing.
        level.getBlockState(rest).getBlock().stepOn(level, rest, level.getBlockState(rest), player);
        assertEquals(1, ships(level).size());
        // Starting to break the remaining ore at x=9 makes a second ship.
        player.gameMode.handleBlockBreakAction(rest);
        assertEquals(2, ships(level).size());
    }

    @Test
    void asteroidBlockSpawnsAMeteorShipAbove() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        level.setBlockAndUpdate(new BlockPos(0, -1, 0), CWBlocks.NYX.get().defaultBlockState());
        // Placing the asteroid block on the nyx floor at y=-1 spawns the meteor, and exactly one
        // sub-level results.
        TestGame.place(player, CWMeteorIndex.ASTEROID_BLOCK.get(), new BlockPos(0, -1, 0), Direction.UP);
        assertEquals(1, ships(level).size());
        ServerSubLevel meteor = (ServerSubLevel) ships(level).iterator().next();
        List<BlockPos> blocks = meteor.getPlot().getBlocks();
        // An ore core in a nyx crust, some of it charged.
        assertTrue(blocks.stream().anyMatch(pos -> level.getBlockState(pos).is(CWBlocks.WANDERLITE_NYX_ORE.get())));
        assertTrue(blocks.stream().anyMatch(pos -> level.getBlockState(pos).is(CWBlocks.NYX.get())));
        // It starts where it was built, around 30 blocks above the asteroid block.
        double y = meteor.logicalPose().position().y();
        // The check is a loose band from 15 to 45 rather than an exact height, and the message
        // reports the actual y if it fails.
        assertTrue(y > 15 && y < 45, "meteor at y " + y);

        // One centred at the top of the world is cut off at the build height.
        List<BlockPos> top = MeteorGenerator.generate(level, new BlockPos(0, 320, 0), 0.035, 10, 3);
        assertFalse(top.isEmpty());
        assertTrue(top.stream().allMatch(pos -> pos.getY() < 320));
    }

    @Test
    void wornAeronautGogglesCountAsGoggles() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        // Goggles held in the hand and the jacket on the chest do not count. Only once the goggles
        // are in the head slot does isWearingGoggles return true.
        player.setItemInHand(InteractionHand.MAIN_HAND, CWAeronautIndex.AERONAUT_GOGGLES.asStack());
        player.setItemSlot(EquipmentSlot.CHEST, CWAeronautIndex.AERONAUT_JACKET.asStack());
        assertFalse(GogglesItem.isWearingGoggles(player));
        player.setItemSlot(EquipmentSlot.HEAD, CWAeronautIndex.AERONAUT_GOGGLES.asStack());
        assertTrue(GogglesItem.isWearingGoggles(player));
    }

    @Test
    void foodFeedsAHungryPlayerAndTheGlueDoesNot() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        // A food level of 10 leaves room to eat. One stratodonut adds 6, bringing it to 16, and
        // takes one of the two in the stack.
        player.getFoodData().setFoodLevel(10);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CWFoodIndex.STRATODONUT.get(), 2));
        // The food level is checked straight after useItem with no ticks in between, so the donut
        // takes effect within this call.
        assertEquals(InteractionResult.CONSUME, player.gameMode.useItem(player, level, player.getMainHandItem(),
                InteractionHand.MAIN_HAND));
        assertEquals(16, player.getFoodData().getFoodLevel());
        assertEquals(1, player.getMainHandItem().getCount());
        // The glue in hand returns PASS and leaves the food level at 16.
        player.setItemInHand(InteractionHand.MAIN_HAND, CWFoodIndex.BLUPERGLUE.asStack());
        assertEquals(InteractionResult.PASS, player.gameMode.useItem(player, level, player.getMainHandItem(),
                InteractionHand.MAIN_HAND));
        assertEquals(16, player.getFoodData().getFoodLevel());
    }

    @Test
    void musicDiscPlaysTheWanderlustSongFromTheModsData() {
        // The disc's jukebox component names its song by registry key. The song is looked up in
        // the built-in jukebox song registry, and its sound event must be the same object as
        // CWSounds.WANDERLUST.
        JukeboxPlayable playable = CWToolsIndex.MUSIC_DISC_WANDERLUST.asStack().get(DataComponents.JUKEBOX_PLAYABLE);
        JukeboxSong song = BuiltInRegistries.JUKEBOX_SONG.get(playable.song().asKey().orElseThrow().location());
        assertSame(CWSounds.WANDERLUST.get(), song.soundEvent().value());
        assertTrue(song.lengthInSeconds() > 0);
    }
}
