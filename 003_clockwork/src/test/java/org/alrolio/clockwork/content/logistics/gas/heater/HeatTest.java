/*
 * Tests the gas heater and the heat pipe in the shared test level. The heater is checked three
 * ways: the HEAT_LEVEL it writes into its own block state from its gas temperature, the heat it
 * gives a fluid tank boiler placed above it, and the damage its stepOn deals. The heat pipe test
 * puts a pipe between two ducts, heats one side, and checks that the temperatures converge, that
 * the pipe's HEAT state follows the hot side, and that no gas mass crosses.
 */
package org.alrolio.clockwork.content.logistics.gas.heater;

import static org.alrolio.clockwork.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNetworks;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.heatpipe.HeatPipeBlock;
import org.junit.jupiter.api.Test;

/** Heat: G19 (gas heater) and G20 (heat pipe). */
class HeatTest {

    /**
     * A fluid tank block built here from fresh properties, so the boiler test can place one above
     * the heater.
     */
    private static final FluidTankBlock TANK = new FluidTankBlock(BlockBehaviour.Properties.of());
    /** A block whose state carries the blaze burner's heat level, registered as no heater. */
    private static final Block UNREGISTERED = new Block(BlockBehaviour.Properties.of()) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Adding HEAT_LEVEL to the state definition is what lets setValue(HEAT_LEVEL,
            // SEETHING) be called on this block's states; setValue throws for a property a state
            // lacks.
            builder.add(BlazeBurnerBlock.HEAT_LEVEL);
        }
    };

    private final ServerLevel level = TestGame.level();

    @Test
    void gasHeaterOverHotGasSetsTheHeatLevelAndBurnsWhoStandsOnIt() {
        ServerPlayer player = TestGame.player(level);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, CWGasIndex.GAS_HEATER.get().defaultBlockState());
        GasHeaterBlockEntity heater = (GasHeaterBlockEntity) level.getBlockEntity(pos);
        // The heater's mix is filled directly with 1 kg of air, then set to 1400 K for SEETHING
        // and later to 900 K for KINDLED. One tick after each change, the block state is read
        // back.
        heater.gasMix().addMass(GasTypes.AIR, 1.0);
        heater.gasMix().setTemperature(1400.0);
        tick(level, 1);
        assertEquals(HeatLevel.SEETHING, level.getBlockState(pos).getValue(BlazeBurnerBlock.HEAT_LEVEL));
        heater.gasMix().setTemperature(900.0);
        tick(level, 1);
        assertEquals(HeatLevel.KINDLED, level.getBlockState(pos).getValue(BlazeBurnerBlock.HEAT_LEVEL));

        // Each level drains heat, so with no more hot gas it goes out.
        tick(level, 400);
        assertEquals(HeatLevel.NONE, level.getBlockState(pos).getValue(BlazeBurnerBlock.HEAT_LEVEL));

        float health = player.getHealth();
        // The gas is set to 450 K and stepOn is called directly without moving the player onto the
        // block; it must cost 4 health.
        heater.gasMix().setTemperature(450.0);
        CWGasIndex.GAS_HEATER.get().stepOn(level, pos, level.getBlockState(pos), player);
        assertEquals(health - 4.0F, player.getHealth(), 0.01F);
    }

    @Test
    void gasHeaterHeatsABoilerAboveItWhereAnUnregisteredHeatLevelGivesNone() {
        BlockPos pos = new BlockPos(0, 64, 0), tank = pos.above();
        // The player places the heater by clicking with face UP, then its mix is seeded with 1 kg
        // of air at 1000 K.
        TestGame.place(TestGame.player(level), CWGasIndex.GAS_HEATER.get(), pos, Direction.UP);
        GasMix gas = ((GasHeaterBlockEntity) level.getBlockEntity(pos)).gasMix();
        gas.addMass(GasTypes.AIR, 1.0);
        gas.setTemperature(1000.0);
        level.setBlockAndUpdate(tank, TANK.defaultBlockState());
        // After 12 ticks the tank above must report an activeHeat of 1.
        tick(level, 12);
        assertEquals(1, ((FluidTankBlockEntity) level.getBlockEntity(tank)).boiler.activeHeat);

        // The heater is swapped for the block carrying HEAT_LEVEL SEETHING. After 12 ticks the
        // tank shows activeHeat 0 and no passive heat.
        level.setBlockAndUpdate(pos, UNREGISTERED.defaultBlockState().setValue(BlazeBurnerBlock.HEAT_LEVEL, HeatLevel.SEETHING));
        tick(level, 12);
        BoilerData boiler = ((FluidTankBlockEntity) level.getBlockEntity(tank)).boiler;
        assertEquals(0, boiler.activeHeat);
        assertFalse(boiler.passiveHeat);
    }

    @Test
    void heatPipeBringsTwoNodesTemperaturesTogetherAndCarriesNoGas() {
        ServerPlayer player = TestGame.player(level);
        BlockPos hot = new BlockPos(0, 64, 0), pipe = hot.east(), cold = pipe.east();
        level.setBlockAndUpdate(hot, CWGasIndex.DUCT.get().defaultBlockState());
        level.setBlockAndUpdate(cold, CWGasIndex.DUCT.get().defaultBlockState());
        // The player places the heat pipe by clicking with face UP between the two ducts.
        TestGame.place(player, CWGasIndex.HEAT_PIPE.get(), pipe, Direction.UP);
        // The pipe must connect EAST toward the cold duct and must not connect UP.
        assertTrue(level.getBlockState(pipe).getValue(HeatPipeBlock.DIR_TO_CONNECTION.get(Direction.EAST)));
        assertTrue(!level.getBlockState(pipe).getValue(HeatPipeBlock.DIR_TO_CONNECTION.get(Direction.UP)));
        GasMix a = GasNetworks.nodeAt(level, hot).gasMix(), b = GasNetworks.nodeAt(level, cold).gasMix();
        // Both ducts get 0.5 kg of air, but only the hot side is raised to 900 K.
        a.addMass(GasTypes.AIR, 0.5);
        b.addMass(GasTypes.AIR, 0.5);
        a.setTemperature(900.0);
        tick(level, 60);
        // After 60 ticks the cold side must pass 400 K and be within 20 K of the hot side.
        assertTrue(b.temperature() > 400.0, "cold side: " + b.temperature());
        assertEquals(a.temperature(), b.temperature(), 20.0);
        // The pipe's HEAT state must match Heat.forTemperature of the hot side's current
        // temperature.
        assertEquals(HeatPipeBlock.Heat.forTemperature(a.temperature()), level.getBlockState(pipe).getValue(HeatPipeBlock.HEAT));
        assertEquals(0.5, a.totalMass(), 1.0e-9, "no gas crosses a heat pipe");
    }
}
