package org.alrolio.clockwork.content.contraptions.flap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.bearing.BearingControl;
import org.alrolio.clockwork.content.contraptions.phys.bearing.BearingControls;

/**
 * The flap bearing block entity: a {@link AbstractBearingBlockEntity} whose control is a
 * {@link BearingControls.Oscillating}, reset on disassembly.
 */
public class FlapBearingBlockEntity extends AbstractBearingBlockEntity {

    /** The oscillating flap control. */
    private final BearingControls.Oscillating control = new BearingControls.Oscillating();

    public FlapBearingBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected Direction getFacing() {
        return getBlockState().getValue(FlapBearingBlock.FACING);
    }

    @Override
    protected BearingControl getControl() {
        // Returns the same instance every tick, so the oscillation state carries over between
        // calls. The smart subclass wraps this instance.
        return control;
    }

    /** The flap's signed angle in degrees, taken from the bearing's target angle. */
    public double getCurrentFlapAngleDegrees() {
        // Reads the bearing's target angle; there is no separately tracked flap angle.
        return getTargetAngleDegrees();
    }

    @Override
    public void disassemble() {
        super.disassemble();
        // Resets after the parent disassembles, so a later assembly starts from the control's
        // initial state.
        control.reset();
    }
}
