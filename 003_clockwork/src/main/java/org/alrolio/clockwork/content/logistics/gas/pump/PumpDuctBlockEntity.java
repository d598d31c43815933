/*
 * Turns the shaft speed of this kinetic block into a gas pressure offered on its connectable
 * sides. The FACING side pushes with positive pressure and every other connectable side pulls with
 * the same magnitude, negated. Which sides connect is decided by PumpDuctBlock.gasConnectable; if
 * the block is not a PumpDuctBlock, every side is closed.
 */
package org.alrolio.clockwork.content.logistics.gas.pump;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.GasKineticNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasLink;

/** A shaft-driven pump pushing gas out along its FACING side. */
public class PumpDuctBlockEntity extends GasKineticNodeBlockEntity {

    /** Pressure at or above the maximum pump speed. */
    public static final double MAX_PUMP_PRESSURE = 1.02344E06;
    private static final double MAX_PUMP_RPM = 256.0;

    public PumpDuctBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    /**
     * Scales linearly with shaft speed regardless of direction and saturates at MAX_PUMP_RPM; for
     * example 128 rpm gives half, 511720, while -300 rpm clamps to the full MAX_PUMP_PRESSURE.
     */
    public double pumpPressure() {
        return MAX_PUMP_PRESSURE * Math.min(Math.abs(getSpeed()) / MAX_PUMP_RPM, 1.0);
    }

    @Override
    public boolean gasConnected(Direction dir) {
        if (getBlockState().getBlock() instanceof PumpDuctBlock pump) return pump.gasConnectable(getBlockState(), dir);
        return false;
    }

    @Override
    public GasLink gasLink(Direction dir) {
        // Both checks return CLOSED before any pressure is computed, so unconnectable sides never
        // carry pump pressure.
        if (!(getBlockState().getBlock() instanceof PumpDuctBlock pump)) return GasLink.CLOSED;
        if (!pump.gasConnectable(getBlockState(), dir)) return GasLink.CLOSED;
        double pressure = pumpPressure();
        Direction facing = getBlockState().getValue(PumpDuctBlock.FACING);
        // The facing side gets positive pressure, every other connected side negative.
        return dir == facing ? new GasLink(1.0, pressure, true) : new GasLink(1.0, -pressure, true);
    }

    @Override
    public boolean isGasPipe() {
        return true;
    }
}
