/*
 * The first test pairs the server player with the client player through NetworkRegistry, so screen
 * edits and the rider's keys travel as packets. It sets up an engine under a north-facing seat
 * with a shaft end on its north side, edits row 1 through the client screen, and then rides while
 * holding W. Its finally block releases the key, dismounts the client player and restores the
 * default pairing whatever fails. The second test drives SeatRuleList directly, covering row
 * matching, clamping on load and a rules packet from a player out of reach, then restores the
 * pairing the same way.
 */
package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import static org.alrolio.clockwork.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.client.CommandSeatScreen;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlock;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlock;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlockEntity;
import org.junit.jupiter.api.Test;

/** The command seat: its screen edits a rule, and the rider's keys pick the output speed (jobs K3, K4). */
class CommandSeatTest {

    /** Within reach of a player at the origin. */
    private static final BlockPos SEAT = new BlockPos(2, 1, 2);

    /**
     * Finds widgets by the text they show (raw translation keys in the test game) and takes the
     * nth match; too few matches throw. It clicks one pixel inside the widget's top-left corner
     * with button 0, then ticks the client so the click takes effect.
     */
    private static void click(Screen screen, String label, int nth) {
        List<AbstractWidget> matching = screen.children().stream()
                .filter(widget -> widget.getMessage().getString().equals(label)).toList();
        AbstractWidget widget = matching.get(nth);
        screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
        Minecraft.getInstance().tick();
    }

    @Test
    void screenSetsARuleAndTheRidersKeysDriveTheForwardSide() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        Level clientLevel = GAME.clientLevel();
        // A sterling engine below turns the seat at 32 RPM; a shaft end takes the forward (north) side.
        level.setBlockAndUpdate(SEAT.below(), CWGasIndex.STERLING_ENGINE.get().defaultBlockState()
                .setValue(SterlingEngineBlock.FACING, Direction.UP));
        SterlingEngineBlockEntity engine = (SterlingEngineBlockEntity) level.getBlockEntity(SEAT.below());
        engine.gasMix().addMass(GasTypes.AIR, 10.0);
        engine.gasMix().setTemperature(620);
        BlockState seatState = CWKineticsIndex.COMMAND_SEAT.get().defaultBlockState()
                .setValue(HorizontalKineticBlock.HORIZONTAL_FACING, Direction.NORTH);
        level.setBlockAndUpdate(SEAT, seatState);
        // The seat is set on both levels because the screen is opened from the client level's
        // block state.
        clientLevel.setBlockAndUpdate(SEAT, seatState);
        level.setBlockAndUpdate(SEAT.north(), CWKineticsIndex.UNIVERSAL_SHAFT.get().defaultBlockState()
                .setValue(UniversalShaftBlock.FACING, Direction.SOUTH));
        KineticBlockEntity output = (KineticBlockEntity) level.getBlockEntity(SEAT.north());
        CommandSeatBlockEntity seat = (CommandSeatBlockEntity) level.getBlockEntity(SEAT);
        // Routes the server player's packets to the client player and back. The finally block
        // reconnects the default pair.
        NetworkRegistry.connect(player, GAME.clientPlayer());
        try {
            TestGame.tick(level, 2);
            // The seat turns at the engine's 32 RPM, yet it passes nothing on until a rule says
            // so.
            assertEquals(32, seat.getSpeed(), 1.0e-4);
            // A new seat stops every side.
            assertEquals(0, output.getSpeed(), 1.0e-4);

            // Sneak-clicking on the client opens the screen; row 1 of the forward tab gets W, FORWARD, x1.25.
            GAME.clientPlayer().setShiftKeyDown(true);
            clientLevel.getBlockState(SEAT).useWithoutItem(clientLevel, GAME.clientPlayer(),
                    new BlockHitResult(Vec3.atCenterOf(SEAT), Direction.UP, SEAT, false));
            GAME.clientPlayer().setShiftKeyDown(false);
            CommandSeatScreen screen = assertInstanceOf(CommandSeatScreen.class, Minecraft.getInstance().screen);
            click(screen, "W", 0);
            // The second "stop" button is row 1's operation; one click turns it into FORWARD, as
            // checked below.
            click(screen, "vs_clockwork.command_seat.operation.stop", 1);
            // One press of "+" gives the value of 5 quarters (x1.25) asserted below.
            click(screen, "+", 0);
            // The dim behind the screen is laid once, under its panel, not again over it.
            GuiGraphics graphics = new GuiGraphics();
            screen.render(graphics, 0, 0, 0f);
            // Counts fills that reach the full screen width; the dim must be the only one.
            assertEquals(1, graphics.fills().stream().filter(fill -> fill.x2() == screen.width).count());
            // Done sends the rule, and the reads that follow use the server's block entity,
            // proving it arrived.
            click(screen, "gui.done", 0);
            // Rotation.NONE reads the list as set, with no turning for the seat's facing.
            SeatRule rule = seat.getList(Rotation.NONE).getRule(1);
            assertEquals(Set.of(InputKey.FORWARD), rule.inputKeys());
            assertEquals(SeatOperation.FORWARD, rule.operation());
            assertEquals(5, rule.value().quarters());

            // Sitting down: the client's copy of the seat sends the held keys for it.
            TestGame.use(player, ItemStack.EMPTY, SEAT, Direction.UP);
            CommandSeatEntity ridden = assertInstanceOf(CommandSeatEntity.class, player.getVehicle());
            // The seat is taken: a second player clicking it stays on foot.
            ServerPlayer other = TestGame.player(level);
            TestGame.use(other, ItemStack.EMPTY, SEAT, Direction.UP);
            assertNull(other.getVehicle());
            // The client copy takes the server entity's id, so the keys sent while riding it refer
            // to the ridden seat.
            CommandSeatEntity copy = CWKineticsIndex.COMMAND_SEAT_ENTITY.get().create(clientLevel);
            copy.setId(ridden.getId());
            clientLevel.addFreshEntity(copy);
            GAME.clientPlayer().startRiding(copy, true);
            Minecraft.getInstance().options.keyUp.setDown(true);
            TestGame.tick(clientLevel, 1);
            // W matches row 1 (FORWARD, x1.25): 32 × 1.25 = 40 RPM on the forward side after one
            // client tick.
            assertEquals(32 * 1.25f, output.getSpeed(), 1.0e-4);

            // Getting off removes the seat and clears the input, though W is still held.
            player.stopRiding();
            // One server tick is enough to remove the seat entity and stop the output.
            TestGame.tick(level, 1);
            assertTrue(ridden.isRemoved());
            assertEquals(0, output.getSpeed(), 1.0e-4);
        } finally {
            Minecraft.getInstance().options.keyUp.setDown(false);
            GAME.clientPlayer().stopRiding();
            // Hands the client back to the game's default server player so later tests are
            // unaffected.
            NetworkRegistry.connect(GAME.player(), GAME.clientPlayer());
        }
    }

    @Test
    void theHighestHeldRowDecidesAndRulesSurviveSavingButNotAPlayerOutOfReach() {
        // Row 0 is FORWARD with no keys, row 1 is W for REVERSE, and row 3 is W+A for STOP. Row 2
        // is left untouched.
        SeatRuleList list = new SeatRuleList();
        list.setOperation(0, SeatOperation.FORWARD);
        list.addKey(0, InputKey.JUMP);
        list.addKey(1, InputKey.FORWARD);
        list.setOperation(1, SeatOperation.REVERSE);
        list.addKey(3, InputKey.FORWARD);
        list.addKey(3, InputKey.LEFT);
        list.setOperation(3, SeatOperation.STOP);
        // Row 0 takes no keys, and a row with no keys matches nothing.
        assertEquals(Set.of(), list.getRule(0).inputKeys());
        // JUMP matches no keyed row and gives 1.
        assertEquals(1f, list.modifier(Set.of(InputKey.JUMP)));
        // W+D still matches row 1, because extra held keys do not spoil a match. Row 3 needs A, so
        // REVERSE gives -1.
        assertEquals(-1f, list.modifier(Set.of(InputKey.FORWARD, InputKey.RIGHT)));
        // W+A matches rows 1 and 3, and the higher row 3 wins with STOP, giving 0.
        assertEquals(0f, list.modifier(Set.of(InputKey.FORWARD, InputKey.LEFT)));

        // Stored values are clamped to 0.25..4, and an unknown operation stops.
        ListTag saved = list.serializeNBT();
        // 99 is beyond the 0.25..4 range, so row 1 loads as REVERSE ×4, giving -4.
        saved.getCompound(1).putInt("Value", 99);
        // Only row 0 changes here, and JUMP now gives 0 instead of 1. So row 0 is what applies
        // when no keyed row matches, and the unknown operation loads as STOP.
        saved.getCompound(0).putString("Operation", "SIDEWAYS");
        SeatRuleList loaded = new SeatRuleList();
        loaded.deserializeNBT(saved);
        assertEquals(-4f, loaded.modifier(Set.of(InputKey.FORWARD)));
        assertEquals(0f, loaded.modifier(Set.of(InputKey.JUMP)));

        // The server applies sent rules only for a player who could use the seat.
        ServerLevel level = TestGame.level();
        // A fresh server player becomes the sender; the seat is placed 20 blocks further south,
        // beyond its reach.
        NetworkRegistry.connect(TestGame.player(level), GAME.clientPlayer());
        BlockPos far = SEAT.offset(0, 0, 20);
        level.setBlockAndUpdate(far, CWKineticsIndex.COMMAND_SEAT.get().defaultBlockState());
        CommandSeatBlockEntity seat = (CommandSeatBlockEntity) level.getBlockEntity(far);
        // The seat is loaded with the edited rules to build the packet, then emptied. If the
        // server applied the packet, row 1 would read REVERSE again.
        seat.getList(Rotation.NONE).deserializeNBT(saved);
        SeatRulesPacket packet = SeatRulesPacket.of(seat);
        seat.getList(Rotation.NONE).deserializeNBT(new ListTag());
        try {
            PacketDistributor.sendToServer(packet);
        } finally {
            // Restores the default pairing even if sending throws.
            NetworkRegistry.connect(GAME.player(), GAME.clientPlayer());
        }
        assertEquals(SeatOperation.STOP, seat.getList(Rotation.NONE).getRule(1).operation());
    }
}
