package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import com.simibubi.create.content.kinetics.RotationPropagator;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.transmission.SplitShaftBlockEntity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The command seat's controller. Rotation comes in through the seat (normally from below) and
 * leaves through its four sides; each side has a rule list, keyed by its turn from the seat's
 * facing, that picks that side's speed ratio from the keys the rider holds.
 */
public class CommandSeatBlockEntity extends SplitShaftBlockEntity {

    /** Forward, right, backward and left, as turns of the seat's facing. */
    private static final Rotation[] SIDES = {
        Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90
    };

    private final Map<Rotation, SeatRuleList> lists = new EnumMap<>(Rotation.class);

    /** Keys the rider holds now; not saved, since nobody sits in a freshly loaded seat. */
    private Set<InputKey> heldKeys = Set.of();

    public CommandSeatBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
        for (final Rotation side : SIDES) {
            this.lists.put(side, new SeatRuleList());
        }
    }

    /** The live list of one side; the seat screen edits it in place before sending it. */
    public SeatRuleList getList(final Rotation side) {
        return this.lists.get(side);
    }

    public void updateInput(final Set<InputKey> keys) {
        final Set<InputKey> copy = Set.copyOf(keys);
        if (copy.equals(this.heldKeys)) return;
        this.heldKeys = copy;
        repropagate();
    }

    public void updateRules(final SeatRuleList forward, final SeatRuleList backward, final SeatRuleList left,
                            final SeatRuleList right) {
        this.lists.put(Rotation.NONE, forward);
        this.lists.put(Rotation.CLOCKWISE_180, backward);
        this.lists.put(Rotation.COUNTERCLOCKWISE_90, left);
        this.lists.put(Rotation.CLOCKWISE_90, right);
        this.setChanged();
        this.sendData();
        repropagate();
    }

    /** Works the network out again so the sides take their new ratios. */
    private void repropagate() {
        if (this.level != null && !this.level.isClientSide) {
            RotationPropagator.handleAdded(this.level, this.worldPosition, this);
        }
    }

    /**
     * The bottom and the side the rotation comes from turn at the seat's own speed; every other
     * side follows its rule list.
     */
    @Override
    public float getRotationSpeedModifier(final Direction face) {
        if (face.getAxis().isVertical() || face == sourceFacing()) {
            return 1f;
        }
        final Direction facing = this.getBlockState().getValue(HorizontalKineticBlock.HORIZONTAL_FACING);
        for (final Rotation side : SIDES) {
            if (side.rotate(facing) == face) {
                return this.lists.get(side).modifier(this.heldKeys);
            }
        }
        return 1f;
    }

    @Nullable
    private Direction sourceFacing() {
        if (this.source == null) return null;
        final BlockPos diff = this.source.subtract(this.worldPosition);
        return Direction.getNearest(diff.getX(), diff.getY(), diff.getZ());
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        tag.put(SeatRulesPacket.FORWARD, this.getList(Rotation.NONE).serializeNBT());
        tag.put(SeatRulesPacket.BACKWARD, this.getList(Rotation.CLOCKWISE_180).serializeNBT());
        tag.put(SeatRulesPacket.LEFT, this.getList(Rotation.COUNTERCLOCKWISE_90).serializeNBT());
        tag.put(SeatRulesPacket.RIGHT, this.getList(Rotation.CLOCKWISE_90).serializeNBT());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        this.getList(Rotation.NONE).deserializeNBT(tag.getList(SeatRulesPacket.FORWARD, Tag.TAG_COMPOUND));
        this.getList(Rotation.CLOCKWISE_180).deserializeNBT(tag.getList(SeatRulesPacket.BACKWARD, Tag.TAG_COMPOUND));
        this.getList(Rotation.COUNTERCLOCKWISE_90).deserializeNBT(tag.getList(SeatRulesPacket.LEFT, Tag.TAG_COMPOUND));
        this.getList(Rotation.CLOCKWISE_90).deserializeNBT(tag.getList(SeatRulesPacket.RIGHT, Tag.TAG_COMPOUND));
        super.read(tag, registries, clientPacket);
    }
}
