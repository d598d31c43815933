/*
 * Holds the per-block gas data and network bookkeeping for one SmartBlockEntity that also
 * implements GasNode. It stores the gas mix, a fixed capacity, a throughput counter, and flags for
 * registration, a pending save and the values last sent to clients. serverTick runs the
 * dimension's network tick, registers the host when it is not registered, and turns a dirty flag
 * into setChanged. syncIfChanged sends data only when pressure, temperature or mass drift past set
 * steps. GasNetworks clears the registered flag through resetRegistration whenever it drops the
 * node, which makes the next serverTick register it again.
 */
package org.alrolio.clockwork.content.logistics.gas;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class GasNodeState {

    /**
     * syncIfChanged thresholds: pressure 500 Pa, temperature 1 K, and mass 5% of the last value
     * sent.
     */
    private static final double SYNC_PRESSURE_STEP = 500.0;
    private static final double SYNC_TEMPERATURE_STEP = 1.0;
    private static final double SYNC_MASS_RATIO = 0.05;

    private final SmartBlockEntity host;
    private final GasMix mix = new GasMix();
    private final double capacityKg;
    private double throughputPerTick;

    private boolean registered;
    private boolean dirty;
    /**
     * Starting at -1 makes the first check send for an empty mix: |0 - (-1)| = 1 is more than
     * max(1e-4, -0.05) = 1e-4.
     */
    private double syncedPressure = -1.0;
    private double syncedTemperature = -1.0;
    private double syncedMass = -1.0;

    public GasNodeState(SmartBlockEntity host, double capacityScale) {
        this.host = host;
        // The floor of 1e-6 kg keeps the capacity positive even when the scale or the config value
        // is zero. Example: a config value of 1000 with scale 0.5 gives 1000 / 1000 * 0.5 = 0.5.
        this.capacityKg = Math.max(1.0e-6, GasPhysics.nodeCapacityKg() * capacityScale);
    }

    public GasMix mix() {
        return mix;
    }

    public double capacityKg() {
        return capacityKg;
    }

    public BlockPos hostPos() {
        return host.getBlockPos();
    }

    public Level hostLevel() {
        return host.getLevel();
    }

    /**
     * A block that is not an IGasNodeBlock connects on every face; a host with no level connects
     * on none.
     */
    public boolean blockAllowsConnection(Direction dir) {
        if (host.getLevel() == null) {
            return false;
        }
        BlockState state = host.getBlockState();
        Block block = state.getBlock();
        return !(block instanceof IGasNodeBlock nodeBlock) || nodeBlock.gasConnectable(state, dir);
    }

    public void serverTick() {
        Level level = host.getLevel();
        if (level == null) {
            return;
        }

        // An inactive host leaves its network and skips both the network tick and registration
        // until it is active again.
        if (!((GasNode) host).gasNodeActive()) {
            if (registered) {
                unregister();
            }
            return;
        }

        // Runs before registration, and the lastTick guard blocks a second run in the same tick,
        // so a newly registered node is first simulated on the next game tick.
        GasNetworks.get(level).tick(level);

        if (!registered) {
            registerNow();
        }

        if (dirty) {
            dirty = false;
            host.setChanged();
        }
    }

    public void registerNow() {
        Level level = host.getLevel();
        if (level == null || level.isClientSide) {
            return;
        }
        GasNetworks.get(level).register((GasNode) host);
        registered = true;
    }

    public void resetRegistration() {
        registered = false;
    }

    public double throughputPerTick() {
        return throughputPerTick;
    }

    /**
     * Zero and negative amounts are ignored; the total keeps growing until resetThroughput.
     */
    public void recordThroughput(double kg) {
        if (kg > 0.0) {
            throughputPerTick += kg;
        }
    }

    public void resetThroughput() {
        throughputPerTick = 0.0;
    }

    public void syncIfChanged() {
        Level level = host.getLevel();
        if (level == null || level.isClientSide || !registered) {
            return;
        }
        double pressure = mix.pressure(capacityKg);
        double mass = mix.totalMass();
        double temperature = mix.temperature();

        boolean pressureChanged = Math.abs(pressure - syncedPressure) > SYNC_PRESSURE_STEP;
        boolean temperatureChanged = Math.abs(temperature - syncedTemperature) > SYNC_TEMPERATURE_STEP;
        // The mass threshold is relative with a floor. After 2 kg was sent, the next send needs a
        // change of more than 0.1 kg. Below 0.002 kg, the 0.0001 kg floor applies instead.
        boolean massChanged = Math.abs(mass - syncedMass)
                > Math.max(1.0e-4, syncedMass * SYNC_MASS_RATIO);
        if (!pressureChanged && !temperatureChanged && !massChanged) {
            return;
        }
        syncedPressure = pressure;
        syncedTemperature = temperature;
        syncedMass = mass;
        host.sendData();
    }

    /**
     * Sends no matter what and sets the sent values as the new baseline for syncIfChanged.
     */
    public void syncNow() {
        Level level = host.getLevel();
        if (level == null || level.isClientSide) {
            return;
        }
        syncedPressure = mix.pressure(capacityKg);
        syncedTemperature = mix.temperature();
        syncedMass = mix.totalMass();
        host.sendData();
    }

    public boolean contains(GasType type) {
        return mix.massOf(type) > 1.0e-6;
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * Returns early when not registered, so a chunk unload after GasNetworks has already dropped
     * the node touches nothing.
     */
    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        Level level = host.getLevel();
        if (level != null) {
            GasNetworks.get(level).unregister((GasNode) host);
        }
    }

    public void write(CompoundTag tag, HolderLookup.Provider provider, boolean clientPacket) {
        mix.save(tag);
    }

    public void read(CompoundTag tag, HolderLookup.Provider provider, boolean clientPacket) {
        mix.load(tag);
        // Client packets also take the loaded values as the sent-value baseline.
        if (clientPacket) {
            syncedPressure = mix.pressure(capacityKg);
            syncedTemperature = mix.temperature();
            syncedMass = mix.totalMass();
        }
    }
}
