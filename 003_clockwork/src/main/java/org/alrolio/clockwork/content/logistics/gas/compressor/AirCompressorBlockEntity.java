/*
 * Turns shaft rotation into compressed gas on the server and keeps an operating status that is
 * synced to clients. Each tick checks three conditions in order: whether the block above is
 * non-air, whether the shaft is still, and whether stored pressure has reached the configured
 * maximum. Only when all three pass does it add gas scaled by rpm. The client inflate and burst
 * fields are driven by the renderer and are never written to NBT.
 */
package org.alrolio.clockwork.content.logistics.gas.compressor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasKineticNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

// == Kinetic Converter ==
public class AirCompressorBlockEntity extends GasKineticNodeBlockEntity {
    /** Current operating state, synced to the client for rendering. */
    public enum CompressorStatus {
        ACTIVE,
        INACTIVE,
        EXHAUSTED,
        OBSTRUCTED
    }

    /**
     * Saved and sent in client packets; the renderer inflates the fabric only while this is
     * ACTIVE.
     */
    private CompressorStatus status = CompressorStatus.INACTIVE;
    /**
     * Animation progress from 0 to 1, held only on the client.
     */
    private float clientInflate;
    private boolean clientBurst;

    public AirCompressorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    public CompressorStatus status() { return status; }

    public float getClientInflate() { return clientInflate; }

    /**
     * NaN becomes 0 and any other value is clamped, so 1.4 stores 1 and -0.2 stores 0.
     */
    public void setClientInflate(float value) {
        if (Float.isNaN(value)) {
            this.clientInflate = 0;
        } else {
            this.clientInflate = Mth.clamp(value, 0, 1);
        }
    }

    public boolean hasClientBurst() { return clientBurst; }

    public void setClientBurst(boolean value) { this.clientBurst = value; }

    // == Intake ==
    // Adds air proportional to rotation speed until the configured pressure limit is reached.
    // Where the ambient air is thinner than the configured density, part of the intake becomes aether.
    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) return;
        double rpm = Math.abs(getSpeed());
        if (!level.getBlockState(getBlockPos().above()).isAir()) {
            setStatus(CompressorStatus.OBSTRUCTED);
        } else if (rpm <= 0) {
            setStatus(CompressorStatus.INACTIVE);
        }else if (this.gasMix().pressure(this.gasCapacityKg()) >= ClockworkConfig.server().airCompressorMaxPressure.get()) {
            setStatus(CompressorStatus.EXHAUSTED);
        } else {
            double density = GasPhysics.ambientAirDensity(level, getBlockPos());
            // Example: if ambient density is 0.6 of the configured density, aetherShare is 0.4 and
            // 40 percent of this tick's intake is aether. At or above the configured density the
            // share is 0.
            double aetherShare = Math.max(0, 1 - density / ClockworkConfig.server().airCompressorHeliumAirDensity.get());
            double deltaMass = ClockworkConfig.server().airCompressorSpeed.get()*rpm;
            double temperature = GasPhysics.ambientTemperature();
            // The whole mix is set to ambient temperature before the new mass is added each tick.
            gasMix().setTemperature(temperature);
            gasMix().addMass(GasTypes.AIR, (1-aetherShare)*deltaMass);
            if (aetherShare >0) {
                gasMix().addMass(GasTypes.AETHER, aetherShare*deltaMass);
            }
            gasChanged();
            setStatus(CompressorStatus.ACTIVE);
        }
    }
    private void setStatus(CompressorStatus s) {
        // Sends an update only when the status changes, not on every tick.
        if (status == s) return;
        status = s;
        sendData();
    }

    // == Persistence ==
    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putString("Status", status.name());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing or empty tag falls back to INACTIVE; a name that matches no constant makes
        // valueOf throw.
        status = tag.getString("Status").isEmpty() ? CompressorStatus.INACTIVE : CompressorStatus.valueOf(tag.getString("Status"));
    }
}
