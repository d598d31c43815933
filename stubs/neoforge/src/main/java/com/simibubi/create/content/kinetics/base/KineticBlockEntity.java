// Stand-in for Create: a block entity that turns at a speed. The speed is set by a caller, by a
// generator, or by RotationPropagator; stress is read from BlockStressValues.
package com.simibubi.create.content.kinetics.base;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {

    /** Speed in RPM; its sign is the turning sense about the positive end of the axis. */
    protected float speed;
    /** The kinetic block this one takes its rotation from; null for a generator or a block at rest. */
    @Nullable
    public BlockPos source;
    protected float lastStressApplied;
    protected float lastCapacityProvided;

    public KineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
        super(typeIn, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public float getSpeed() {
        return getTheoreticalSpeed();
    }

    public float getTheoreticalSpeed() {
        return speed;
    }

    /** Sets the speed; a change calls {@link #onSpeedChanged} and syncs to clients. */
    public void setSpeed(float speed) {
        float previous = this.speed;
        this.speed = speed;
        if (previous != speed) {
            onSpeedChanged(previous);
            setChanged();
            sendData();
        }
    }

    /** Called after the speed changed, with the speed before. */
    public void onSpeedChanged(float previousSpeed) {
    }

    public void setSource(@Nullable BlockPos source) {
        this.source = source;
    }

    /** Where rotation may spread from here besides the neighbours given; by default only to them. */
    public List<BlockPos> addPropagationLocations(IRotate block, BlockState state, List<BlockPos> neighbours) {
        return neighbours;
    }

    /**
     * For blocks that connect other than shaft to shaft: how many turns {@code target} makes per
     * turn of this block, 0 when they do not connect.
     */
    public float propagateRotationTo(KineticBlockEntity target, BlockState stateFrom, BlockState stateTo, BlockPos diff,
                                     boolean connectedViaAxes, boolean connectedViaCogs) {
        return 0;
    }

    /** Stress units per RPM this block draws, as registered for its block. */
    public float calculateStressApplied() {
        float impact = (float) BlockStressValues.getImpact(getBlockState().getBlock());
        this.lastStressApplied = impact;
        return impact;
    }

    /** Stress units per RPM this block provides, as registered for its block. */
    public float calculateAddedStressCapacity() {
        float capacity = (float) BlockStressValues.getCapacity(getBlockState().getBlock());
        this.lastCapacityProvided = capacity;
        return capacity;
    }

    /** Degrees turned per tick at {@code speed} RPM. */
    public static float convertToAngular(float speed) {
        return speed * 360 / 60 / 20;
    }

    /** A speed about the axis of {@code direction}, signed by which way that direction points. */
    public static float convertToDirection(float axisSpeed, Direction direction) {
        return direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? axisSpeed : -axisSpeed;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        compound.putFloat("Speed", speed);
        if (source != null) {
            compound.put("Source", NbtUtils.writeBlockPos(source));
        }
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        speed = compound.getFloat("Speed");
        source = compound.contains("Source") ? NbtUtils.readBlockPos(compound, "Source").orElse(null) : null;
    }

    /** Shows the stress this block draws at its current speed, when it draws any. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        float stress = calculateStressApplied() * Math.abs(getTheoreticalSpeed());
        if (stress == 0) {
            return false;
        }
        tooltip.add(Component.literal("    ")
            .append(Component.literal("Stress Impact: ").withStyle(ChatFormatting.GRAY))
            .append(Component.literal(String.format("%.1f su", stress)).withStyle(ChatFormatting.AQUA)));
        return true;
    }
}
