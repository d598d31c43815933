/*
 * Tests the blocks that vent gas: the exhaust in the plain level, and the gas thruster and gas
 * nozzle both in the plain level and assembled onto a sub-level of their own. The thruster and
 * nozzle tests share ventOnShip. It reads the thrust in newtons from the goggle tooltip with
 * THRUST, runs one more tick, sums the impulses queued in the propulsion force group, and compares
 * the sum with one tick of that thrust along the expected direction. A high-altitude case checks
 * that both vents report zero thrust.
 */
package org.alrolio.clockwork.content.logistics.gas.thruster;

import static org.alrolio.clockwork.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.exhaust.ExhaustBlockEntity;
import org.alrolio.clockwork.platform.CWForces;
import org.alrolio.clockwork.content.logistics.CWLogisticsSounds;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** Venting gas: G21 (exhaust), G22 (gas thruster) and G23 (gas nozzle) pushing their sub-level. */
class VentTest {

    /**
     * Matches the first run of digits followed by " N"; group 1 holds the whole newtons.
     */
    private static final Pattern THRUST = Pattern.compile("(\\d+) N");

    private final ServerLevel level = TestGame.level();

    @Test
    void exhaustVentsItsGasBlowsAndBurnsAhead() {
        ServerPlayer player = TestGame.player(level);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, CWGasIndex.EXHAUST.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.EAST));
        // The player stands three blocks east of the exhaust, in the current but clear of the
        // burning block.
        player.setPos(3.5, 64.0, 0.5);
        ExhaustBlockEntity exhaust = (ExhaustBlockEntity) level.getBlockEntity(pos);
        exhaust.gasMix().addMass(GasTypes.AIR, 2.0);
        exhaust.gasMix().setTemperature(450.0);
        float health = player.getHealth();
        // One tick empties the 2 kg of air at 450 K, sets the blow speed and pushes the player
        // east.
        tick(level, 1);
        assertTrue(exhaust.gasMix().isEmpty());
        assertEquals(128.0F, exhaust.getSpeed(), "three atmospheres blow at full speed");
        assertTrue(player.getDeltaMovement().x > 0.0, "the air current pushes along FACING");
        assertTrue(player.getHealth() >= health, "the player stands beyond the burning block");
        // The player moves into the block directly east of the exhaust, where the vented gas
        // burns.
        player.setPos(1.5, 64.0, 0.5);
        exhaust.gasMix().addMass(GasTypes.AIR, 0.5);
        tick(level, 1);
        // With 0.5 kg of air, standing there costs 4 health and gives no blow speed.
        assertEquals(health - 4.0F, player.getHealth(), 0.1F);
        assertEquals(0.0F, exhaust.getSpeed(), "half an atmosphere stays below ambient");
    }

    /** Puts the vent, full of 2 kg of air, on a sub-level of its own, and checks the push against its goggle thrust. */
    private void ventOnShip(BlockState state, Direction push) {
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, state);
        // Assembles the single block at pos into a new sub-level. The vent is then the only block
        // entity on its plot, which is what get(0) relies on.
        ServerSubLevel ship = SubLevelAssemblyHelper.assembleBlocks(level, pos, List.of(pos), BoundingBox3i.from(List.of(pos)));
        GasNodeBlockEntity vent = (GasNodeBlockEntity) ship.getPlot().getBlockEntities().get(0);
        vent.gasMix().addMass(GasTypes.AIR, 2.0);
        tick(level, 1);
        List<Component> lines = new ArrayList<>();
        vent.addToGoggleTooltip(lines, false);
        // Tooltip lines are joined with no separator before the thrust pattern is searched.
        String text = lines.stream().map(Component::getString).reduce("", String::concat);
        Matcher thrust = THRUST.matcher(text);
        assertTrue(thrust.find(), text);
        // The thrust is read as whole newtons from the tooltip, so any fraction is lost.
        double newtons = Double.parseDouble(thrust.group(1));
        assertTrue(vent.gasMix().totalMass() < 2.0 && newtons > 0.0);

        // A second tick records forces. The propulsion group is matched by identity, so forces in
        // other groups are left out of the sum.
        tick(level, 1);
        Vector3d impulse = new Vector3d();
        for (QueuedForceGroup group : ship.getQueuedForceGroups()) {
            if (group.getGroup() == CWForces.propulsion()) {
                group.getRecordedPointForces().forEach(force -> impulse.add(force.impulse()));
            }
        }
        // A whole tick of the last thrust, along the push direction; the gas drains by a few % a tick.
        Vector3d expected = new Vector3d(push.getStepX(), push.getStepY(), push.getStepZ()).mul(newtons * 0.05);
        // The expected impulse is thrust × 0.05 s, one tick, along push; 1000 N would give 50 N·s.
        // The 6 % tolerance covers the gas drained between the reading and this tick.
        assertTrue(impulse.distance(expected) < 0.06 * expected.length(), impulse + " vs " + expected);
    }

    @Test
    void thrusterPushesItsSubLevelAlongFacing() {
        // A thruster FACING UP must push its sub-level UP, along its facing.
        ventOnShip(CWGasIndex.GAS_THRUSTER.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.UP), Direction.UP);
    }

    @Test
    void ventsWhereTheAirHasRunOutGiveNoThrust() {
        // At y 320 the ambient air density, and with it the back-pressure, is zero.
        BlockPos pos = new BlockPos(0, 320, 0);
        // Each vent is placed at the same spot in turn, so the nozzle replaces the thruster before
        // being filled and ticked.
        for (BlockState state : List.of(CWGasIndex.GAS_THRUSTER.get().defaultBlockState(), CWGasIndex.GAS_NOZZLE.get().defaultBlockState())) {
            level.setBlockAndUpdate(pos, state);
            GasNodeBlockEntity vent = (GasNodeBlockEntity) level.getBlockEntity(pos);
            vent.gasMix().addMass(GasTypes.AIR, 2.0);
            tick(level, 1);
            List<Component> lines = new ArrayList<>();
            vent.addToGoggleTooltip(lines, false);
            String text = lines.stream().map(Component::getString).reduce("", String::concat);
            // The tooltip must show ": 0 N" after one tick of 2 kg of air.
            assertTrue(text.contains(": 0 N"), text);
        }
    }

    @Test
    void nozzleJetPushesItsSubLevelAgainstFacingWithAStartClick() {
        // A nozzle facing EAST must push its sub-level WEST, against its facing.
        ventOnShip(CWGasIndex.GAS_NOZZLE.get().defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST), Direction.WEST);
        // Among the recorded level effects, one must carry the nozzle start sound.
        assertTrue(level.effects().stream().anyMatch(effect -> effect.type() == CWLogisticsSounds.GAS_NOZZLE_START));
    }
}
