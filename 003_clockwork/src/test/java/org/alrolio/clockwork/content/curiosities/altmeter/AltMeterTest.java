/*
 * Checks the altimeter's redstone output against its height and trigger settings, its text as a
 * display-link source, and its height when it rides a moved sub-level. The meter helper places a
 * meter on a nyx block with its trigger at height 0 and its sensitivity at 16. Power is worked out
 * from the gap between the block centre, y + 0.5, and the trigger: below the trigger, (int)
 * (sensitivity - gap) scaled by 15 / sensitivity. The direction setting changes which side of the
 * trigger gets which power.
 */
package org.alrolio.clockwork.content.curiosities.altmeter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterBlockEntity.TriggerDirection;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The altimeter's redstone by height and its display source (jobs C9, C10). */
class AltMeterTest {

    /** Places an altimeter at height y with its trigger at 0 and, by fifteen screwdriver clicks, a 16 block ramp. */
    private static AltMeterBlockEntity meter(ServerLevel level, ServerPlayer player, int y) {
        BlockPos pos = new BlockPos(0, y, 0);
        level.setBlockAndUpdate(pos.below(), CWBlocks.NYX.get().defaultBlockState());
        TestGame.place(player, CWInstrumentsIndex.ALT_METER.get(), pos.below(), Direction.UP);
        AltMeterBlockEntity be = (AltMeterBlockEntity) level.getBlockEntity(pos);
        // With the trigger at 0, the gap to the trigger equals the meter's centre height, which
        // the numbers in the tests rely on.
        be.setTriggerHeight(0);
        // Fifteen screwdriver uses without sneaking bring the sensitivity to the 16 checked below.
        // A sneaking use lowers it by one, from 16 to 15.
        for (int i = 0; i < 15; i++) {
            TestGame.use(player, CWToolsIndex.SCREWDRIVER.asStack(), pos, Direction.NORTH);
        }
        return be;
    }

    @Test
    void signalRampsBelowTheTriggerAndTheDisplayShowsTheHeight() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        AltMeterBlockEntity near = meter(level, player, -5);
        // Two meters below the trigger at different depths. The near one's centre is 4.5 below,
        // and the far one's is 11.5 below.
        AltMeterBlockEntity far = meter(level, player, -12);
        assertEquals(16, near.getTriggerSensitivity());
        TestGame.tick(level, 1);
        // Centre y -4.5 is 4.5 below the trigger: (int) (16 - 4.5) = 11 of 16, 15 * 11 / 16 = 10.
        assertEquals(10, level.getBestNeighborSignal(new BlockPos(1, -5, 0)));
        // Far meter: (int) (16 - 11.5) = 4, then 15 * 4 / 16 = 60 / 16 = 3 after integer division.
        assertEquals(3, far.getBlockState().getValue(AltMeterBlock.POWER));

        // Uses the first display source registered for the altimeter block. The Label value from
        // the link config comes before the height, giving Alt -5 for the near meter at block y -5,
        // not its centre at -4.5.
        DisplaySource source = DisplaySource.BY_BLOCK.get(CWInstrumentsIndex.ALT_METER.get()).get(0).get();
        CompoundTag config = new CompoundTag();
        config.putString("Label", "Alt");
        List<? extends Component> lines = source.provideText(new DisplayLinkContext(level, near.getBlockPos(), config),
                new DisplayTargetStats(1, 20));
        assertEquals("Alt -5", lines.get(0).getString());
    }

    @Test
    void directionsChooseTheSideOfTheTriggerAndClicksSetIt() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        AltMeterBlockEntity be = meter(level, player, 8);
        // Centre 8.5 is 8.5 above the trigger at 0.
        int[] expected = {15, 6, 6};
        for (TriggerDirection direction : TriggerDirection.values()) {
            be.setTriggerDirection(direction);
            TestGame.tick(level, 1);
            assertEquals(expected[direction.ordinal()], be.getSignalStrength(), direction.name());
        }
        // An empty-handed use moves the trigger from 0 to 8, the meter's block y.
        TestGame.use(player, ItemStack.EMPTY, be.getBlockPos(), Direction.NORTH);
        assertEquals(8, be.getTriggerHeight());
        player.setShiftKeyDown(true);
        // A sneaking empty-handed use changes the direction instead, here from the last value set
        // in the loop to UP.
        TestGame.use(player, ItemStack.EMPTY, be.getBlockPos(), Direction.NORTH);
        assertEquals(TriggerDirection.UP, be.getTriggerDirection());
        // Sneaking with the screwdriver lowers the sensitivity instead.
        TestGame.use(player, CWToolsIndex.SCREWDRIVER.asStack(), be.getBlockPos(), Direction.NORTH);
        assertEquals(15, be.getTriggerSensitivity());
    }

    @Test
    void onASubLevelTheHeightFollowsItsPose() {
        ServerLevel level = TestGame.level();
        BlockPos pos = new BlockPos(3, 10, 3);
        level.setBlockAndUpdate(pos, CWInstrumentsIndex.ALT_METER.get().defaultBlockState());
        // The meter is assembled alone into a sub-level, and its block entity is then found at its
        // position in the plot, not at pos.
        ServerSubLevel ship = SubLevelAssemblyHelper.assembleBlocks(level, pos, List.of(pos), BoundingBox3i.from(List.of(pos)));
        AltMeterBlockEntity be = (AltMeterBlockEntity) level.getBlockEntity(ship.getPlot().getBlocks().get(0));
        assertEquals(10, be.getCurrentHeight());
        // JOML's add changes the pose's position vector in place, and getCurrentHeight follows it
        // without a tick: 10 + 25 = 35.
        ship.logicalPose().position().add(0, 25, 0);
        assertEquals(35, be.getCurrentHeight());
    }
}
