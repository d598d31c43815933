package org.alrolio.clockwork.content.logistics.gas.intake;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasKineticNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

/**
 * Draws air in from the ambient atmosphere at a rate driven by its rotation speed:
 * the faster the shaft, the more air it takes in.
 */
public class IntakeBlockEntity extends GasKineticNodeBlockEntity {

    /**
     * Multiplies the configured {@code airCompressorSpeed}.  Intake mass per tick:
     * {@code airCompressorSpeed * SPEED_FACTOR * |rpm| * density}.
     */
    private static final double SPEED_FACTOR = 0.5;

    public IntakeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Override
    public void tick() {
        super.tick();
        // Intake runs only on the server.
        if (level == null || level.isClientSide)
            return;

        // The absolute speed is used, so either rotation direction draws air.
        double rpm = Math.abs(getSpeed());
        if (rpm <= 0)
            return;

        // No intake where the ambient air has no density.
        double density = GasPhysics.ambientAirDensity(level, getBlockPos());
        if (density <= 0)
            return;

        // For example, airCompressorSpeed 1.0 at 64 RPM with density 1.2 gives 1.0 * 0.5 * 64 *
        // 1.2 = 38.4 of air per tick. A zero or negative configured speed adds nothing.
        double intake = ClockworkConfig.server().airCompressorSpeed.get() * SPEED_FACTOR * rpm * density;
        if (intake <= 0)
            return;

        // The whole mix is set to ambient temperature before the air is added, not only the new
        // intake.
        gasMix().setTemperature(GasPhysics.ambientTemperature());
        gasMix().addMass(GasTypes.AIR, intake);
        gasChanged();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Intake: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%.0f RPM", Math.abs(getSpeed())))
                        .withStyle(ChatFormatting.AQUA)));
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }
}
