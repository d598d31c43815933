/*
 * Runs an exhaust that empties its gas on every server tick and turns the vented pressure into a
 * fan-like air current. The server reads the pressure before draining, burns entities in front
 * when the gas is hot, and maps pressure above ambient to an integer speed of 0–128. It syncs that
 * speed to the client only when it changes. Both sides feed the speed to a lazily created
 * AirCurrent, which is rebuilt periodically or after a speed change. It acts as an air current
 * source through IAirCurrentSource.
 */
package org.alrolio.clockwork.content.logistics.gas.exhaust;

import com.simibubi.create.content.kinetics.fan.AirCurrent;
import com.simibubi.create.content.kinetics.fan.IAirCurrentSource;
import com.simibubi.create.infrastructure.config.AllConfigs;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

/**
 * Vents all gas it receives each tick. Hot gas burns entities in front of
 * the exhaust, and the pressure above ambient drives an air current like a
 * fan.
 */
public class ExhaustBlockEntity extends GasNodeBlockEntity implements IAirCurrentSource {

    private static final int MAX_RPM = 128;

    /**
     * Only whole numbers are assigned on the server, and the value reaches clients through
     * write/read.
     */
    private float airflowSpeed;
    private AirCurrent airCurrent;
    private int airCurrentUpdateCooldown;
    private int entitySearchCooldown;
    /**
     * Starts true so the first tick rebuilds the air current.
     */
    private boolean updateAirFlow = true;

    public ExhaustBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) {
            return;
        }

        // Clients never drain gas; they only run the air current from the synced speed.
        if (level.isClientSide) {
            tickAirCurrent();
            return;
        }

        // Pressure is read before draining, so the airflow reflects the gas that arrived since the
        // last tick.
        double pressure = gasMix().pressure(gasCapacityKg());

        if (!gasMix().isEmpty()) {
            // Skip draining while empty so gasChanged() isn't triggered
            // every tick for nothing.
            double temperature = gasMix().temperature();
            // Removing each type's full mass leaves the mix empty.
            for (GasType type : GasTypes.all()) {
                gasMix().removeMass(type, gasMix().massOf(type));
            }
            gasChanged();
            burnNearbyEntities(temperature);
        }

        // Exhaust blows at 0-MAX_RPM depending on how far the gas is
        // pressurized above ambient pressure.
        double ambient = GasPhysics.ambientPressure();
        // Example: at 1.5 times ambient, (0.5) * 128 = 64 RPM; at twice ambient or more the speed
        // is capped at 128.
        int speed = pressure <= ambient ? 0
                : (int) Math.min(MAX_RPM, (pressure - ambient) / ambient * MAX_RPM);
        // Comparing against the truncated stored speed resyncs only when the integer speed
        // actually changes.
        if (speed != (int) airflowSpeed) {
            airflowSpeed = speed;
            updateAirFlow = true;
            sendData();
        }
        tickAirCurrent();
    }

    private void tickAirCurrent() {
        if (airCurrent == null) {
            airCurrent = new AirCurrent(this);
        }
        // Rebuilds on the fan block check rate from the server config, so changes along the
        // airflow path are picked up even at a steady speed.
        if (--airCurrentUpdateCooldown <= 0) {
            airCurrentUpdateCooldown = AllConfigs.server().kinetics.fanBlockCheckRate.get();
            updateAirFlow = true;
        }
        if (updateAirFlow) {
            updateAirFlow = false;
            airCurrent.rebuild();
        }
        // A stopped exhaust still keeps its current rebuilt but skips entity search and pushing.
        if (airflowSpeed == 0) {
            return;
        }
        if (--entitySearchCooldown <= 0) {
            // Entity search is throttled to once every 5 ticks, while airCurrent.tick() runs every
            // tick.
            entitySearchCooldown = 5;
            airCurrent.findEntities();
        }

        airCurrent.tick();
    }

    private void burnNearbyEntities(double temperature) {
        // Below 350 degrees there is no damage. Example: at 450, damage is (450 - 350) / 25 = 4.
        if (temperature < 350.0) {
            return;
        }
        Direction facing = getBlockState().getValue(ExhaustBlock.FACING);
        BlockPos target = getBlockPos().relative(facing);
        float damage = (float) ((temperature - 350.0) / 25.0);
        // Targets the block cell in front of the exhaust, grown by 0.5 on every side into a 2×2×2
        // box centred on that cell.
        for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(target).inflate(0.5))) {
            entity.hurt(level.damageSources().hotFloor(), damage);
        }
    }

    // --- IAirCurrentSource -----------------------------------------------

    @Override
    public AirCurrent getAirCurrent() {
        // Created lazily in the same way as in tickAirCurrent, so callers never receive null.
        if (airCurrent == null) {
            airCurrent = new AirCurrent(this);
        }
        return airCurrent;
    }

    @Override
    public Level getAirCurrentWorld() {
        return level;
    }

    @Override
    public BlockPos getAirCurrentPos() {
        return getBlockPos();
    }

    @Override
    public float getSpeed() {
        return airflowSpeed;
    }

    @Override
    public Direction getAirflowOriginSide() {
        // Origin side and flow direction are both FACING, so air blows out of the front.
        return getBlockState().getValue(ExhaustBlock.FACING);
    }

    @Override
    public Direction getAirFlowDirection() {
        return getBlockState().getValue(ExhaustBlock.FACING);
    }

    @Override
    public boolean isSourceRemoved() {
        return isRemoved();
    }

    // --- NBT + goggle hover ----------------------------------------------

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider provider, boolean clientPacket) {
        tag.putFloat("AirflowSpeed", airflowSpeed);
        super.write(tag, provider, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider provider, boolean clientPacket) {
        // Setting updateAirFlow makes the next tick rebuild the current with the loaded or synced
        // speed.
        super.read(tag, provider, clientPacket);
        airflowSpeed = tag.getFloat("AirflowSpeed");
        updateAirFlow = true;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        GasNodeTooltip.addFunctionLine(getBlockState().getBlock(), tooltip);
        // The tooltip shows the airflow speed with no decimals.
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Airflow: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%.0f RPM", airflowSpeed)).withStyle(ChatFormatting.AQUA)));
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }
}
