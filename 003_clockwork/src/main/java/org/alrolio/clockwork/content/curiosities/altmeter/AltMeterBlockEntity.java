/*
 * Block entity for an altimeter that measures the world height of its block centre on each server
 * tick. When the block sits on a Sable sub-level, the height follows that sub-level's pose. The
 * distance to a configured trigger height becomes a redstone power from 0 to 15, which is written
 * into the block state. Each setter marks the entity changed and syncs it to clients. write and
 * read persist the settings and the last signal, and the goggle tooltip and the display source
 * read the same height through getCurrentHeight.
 */
package org.alrolio.clockwork.content.curiosities.altmeter;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;

public class AltMeterBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    private static final String NBT_HEIGHT = "TriggerHeight";
    private static final String NBT_SENSITIVITY = "TriggerSensitivity";
    private static final String NBT_DIRECTION = "TriggerDirection";

    /**
     * UP makes the signal grow as the block rises toward and above the target, DOWN as it sinks
     * below it, and BOTH peaks at the target and fades on either side.
     */
    public enum TriggerDirection {
        UP, DOWN, BOTH;

        public TriggerDirection next() {
            return switch (this) {
                case UP -> DOWN;
                case DOWN -> BOTH;
                case BOTH -> UP;
            };
        }
    }

    private int triggerHeight;
    /**
     * Starts at 1 because tick() divides by it; the setter clamps it to 1..16, and read only
     * enforces the lower bound.
     */
    private int triggerSensitivity = 1;
    private TriggerDirection triggerDirection = TriggerDirection.UP;
    /**
     * Last power computed in tick(), 0..15, stored so it can be saved and sent with the block
     * entity data.
     */
    private int signalStrength;

    public AltMeterBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
    }

    public int getTriggerHeight() {
        return this.triggerHeight;
    }

    public void setTriggerHeight(final int height) {
        this.triggerHeight = height;
        this.setChanged();
        this.sendData();
    }

    public int getTriggerSensitivity() {
        return this.triggerSensitivity;
    }

    public void setTriggerSensitivity(final int sensitivity) {
        // For example, 0 becomes 1 and 40 becomes 16.
        this.triggerSensitivity = Mth.clamp(sensitivity, 1, 16);
        this.setChanged();
        this.sendData();
    }

    public TriggerDirection getTriggerDirection() {
        return this.triggerDirection;
    }

    public void setTriggerDirection(final TriggerDirection direction) {
        this.triggerDirection = direction;
        this.setChanged();
        this.sendData();
    }

    public int getCurrentHeight() {
        return Mth.floor(this.currentCenterY());
    }

    public int getSignalStrength() {
        return this.signalStrength;
    }

    /**
     * The block centre is used (+0.5 on each axis). Without a level or a containing sub-level, the
     * local Y is returned unchanged; otherwise the centre is moved through the sub-level's logical
     * pose and the world Y is taken.
     */
    private double currentCenterY() {
        final double localX = this.worldPosition.getX() + 0.5D;
        final double localY = this.worldPosition.getY() + 0.5D;
        final double localZ = this.worldPosition.getZ() + 0.5D;

        if (this.level == null) {
            return localY;
        }

        final SubLevel subLevel = Sable.HELPER.getContaining(this.level, this.worldPosition);
        if (subLevel == null) {
            return localY;
        }

        final Vector3d world = subLevel.logicalPose()
            .transformPosition(new Vector3d(localX, localY, localZ), new Vector3d());
        return world.y;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        // Example with target 100, sensitivity 4 and UP: a centre at 98.5 gives distance -1.5 and
        // signal (int) 2.5 = 2, so power is 2/4*15 = 7.5, truncated to 7. At 100 or above, the
        // signal clamps to 4, giving 15; at 96.5 it is (int) 0.5 = 0.
        final double distance = this.currentCenterY() - this.triggerHeight;
        // Guards the division below even if the field were 0.
        final int sensitivity = Math.max(1, this.triggerSensitivity);

        int signal = switch (this.triggerDirection) {
            case UP -> (int) (sensitivity + distance);
            case DOWN -> (int) (sensitivity - distance);
            case BOTH -> (int) (sensitivity - Math.abs(distance));
        };

        signal = Mth.clamp(signal, 0, sensitivity);
        this.signalStrength = (int) ((float) signal / sensitivity * 15.0F);

        // The block is rewritten only when the power changes, not on every tick; flag 3 notifies
        // neighbours and sends the change to clients.
        if (this.getBlockState().getValue(AltMeterBlock.POWER) != this.signalStrength) {
            this.level.setBlock(this.worldPosition, this.getBlockState().setValue(AltMeterBlock.POWER, this.signalStrength), 3);
        }
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt(NBT_HEIGHT, this.triggerHeight);
        tag.putInt(NBT_SENSITIVITY, this.triggerSensitivity);
        tag.putString(NBT_DIRECTION, this.triggerDirection.name());
        tag.putInt("SignalStrength", this.signalStrength);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        this.triggerHeight = tag.getInt(NBT_HEIGHT);
        // A missing or zero value falls back to 1.
        this.triggerSensitivity = Math.max(1, tag.getInt(NBT_SENSITIVITY));

        final String direction = tag.getString(NBT_DIRECTION);
        // An absent tag reads as an empty string; both that and an unknown name end up as UP.
        this.triggerDirection = direction.isEmpty() ? TriggerDirection.UP : parseDirection(direction);

        this.signalStrength = tag.getInt("SignalStrength");
    }

    /**
     * Unlike valueOf, an unrecognised name returns UP instead of throwing.
     */
    private static TriggerDirection parseDirection(final String name) {
        for (final TriggerDirection candidate : TriggerDirection.values()) {
            if (candidate.name().equals(name)) {
                return candidate;
            }
        }
        return TriggerDirection.UP;
    }

    /**
     * Uses literal, untranslated text; returning true tells the goggles to show these lines.
     */
    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        tooltip.add(Component.literal("Altimeter"));
        tooltip.add(Component.literal("  Current altitude: " + this.getCurrentHeight()));
        tooltip.add(Component.literal("  Target altitude: " + this.triggerHeight));
        tooltip.add(Component.literal("  Direction: " + this.triggerDirection));
        tooltip.add(Component.literal("  Sensitivity: " + this.triggerSensitivity));
        return true;
    }
}
