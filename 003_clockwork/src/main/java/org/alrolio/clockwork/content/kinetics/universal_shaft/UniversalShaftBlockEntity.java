package org.alrolio.clockwork.content.kinetics.universal_shaft;

import com.simibubi.create.content.kinetics.RotationPropagator;
import com.simibubi.create.content.kinetics.base.IRotate;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsSounds;
import org.alrolio.clockwork.content.kinetics.universal_joint.UniversalJoint;
import org.alrolio.clockwork.content.logistics.solid.delivery.DeliverySpace;

/**
 * One end of a universal shaft link. Both ends store each other's position and exactly one of a
 * linked pair has main set, as with the Extendon. While linked, rotation passes from one end to
 * the other through the kinetic network as if the ends were neighbours.
 */
public class UniversalShaftBlockEntity extends KineticBlockEntity implements UniversalJoint {

    /** Position of the linked partner; null when unlinked. */
    @Nullable
    private BlockPos connectedPos;

    /** Cached partner; re-resolved from {@link #connectedPos} when null or removed. */
    @Nullable
    private UniversalShaftBlockEntity connectedBe;

    /** Only the initiator runs the break check and draws the bar. */
    private boolean main;

    public UniversalShaftBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    public boolean isLinked() {
        return this.connectedPos != null;
    }

    @Nullable
    public BlockPos getConnectedPos() {
        return this.connectedPos;
    }

    public boolean isMain() {
        return this.main;
    }

    @Override
    @Nullable
    public UniversalJoint getConnectedJoint() {
        return this.connectedBe;
    }

    @Override
    public BlockPos getJointPos() {
        return this.worldPosition;
    }

    @Override
    public double getMaxCreationDistance() {
        return ClockworkConfig.server().maxUniversalJointDistance.get();
    }

    @Override
    public ItemStack getConnectionItem() {
        return CWKineticsIndex.UNIVERSAL_SHAFT_ITEM.asStack();
    }

    @Override
    public void connectTo(final UniversalJoint other) {
        // An end that is already linked refuses a new link, as does a partner that is not a free
        // universal shaft.
        if (this.connectedPos != null || !(other instanceof final UniversalShaftBlockEntity otherBe)
            || otherBe == this || otherBe.connectedPos != null) return;
        this.connectedPos = otherBe.worldPosition;
        this.connectedBe = otherBe;
        this.main = true;
        otherBe.connectedPos = this.worldPosition;
        otherBe.connectedBe = this;
        otherBe.main = false;
        final Level level = this.level;
        if (level != null) {
            level.playSound(null, this.worldPosition, CWKineticsSounds.HOSE_ATTACH, SoundSource.BLOCKS, 1f, 1f);
            // The two networks are one now, so rotation is worked out again across the link.
            RotationPropagator.handleAdded(level, this.worldPosition, this);
        }
        this.setChanged();
        otherBe.setChanged();
        this.sendData();
        otherBe.sendData();
    }

    @Override
    public void disconnect() {
        final UniversalShaftBlockEntity other = this.connectedBe;
        // While the link still stands, what either end drove across it loses that drive.
        if (this.level != null && this.connectedPos != null) {
            RotationPropagator.handleRemoved(this.level, this.worldPosition, this);
            if (other != null) RotationPropagator.handleRemoved(this.level, other.worldPosition, other);
        }
        clearLink();
        // Only clear the partner that is still paired with this end.
        if (other != null && this.worldPosition.equals(other.connectedPos)) {
            other.clearLink();
        }
        // Each side keeps only what its own network drives once the link is gone.
        final Level level = this.level;
        if (level != null && !this.isRemoved()) {
            RotationPropagator.handleAdded(level, this.worldPosition, this);
        }
        if (other != null && other.getLevel() != null && !other.isRemoved()) {
            RotationPropagator.handleAdded(other.getLevel(), other.worldPosition, other);
        }
    }

    private void clearLink() {
        // Clearing twice plays no second sound and sends no second sync.
        if (this.connectedPos == null) return;
        this.connectedPos = null;
        this.connectedBe = null;
        this.main = false;
        final Level level = this.level;
        if (level != null) {
            level.playSound(null, this.worldPosition, CWKineticsSounds.HOSE_RELEASE, SoundSource.BLOCKS, 1f, 1f);
        }
        this.setChanged();
        this.sendData();
    }

    @Nullable
    private UniversalShaftBlockEntity resolvePartner() {
        if (this.connectedPos == null || this.level == null) return null;
        if (this.connectedBe == null || this.connectedBe.isRemoved()) {
            if (!(this.level.getBlockEntity(this.connectedPos) instanceof final UniversalShaftBlockEntity other)) {
                return null;
            }
            this.connectedBe = other;
            other.connectedBe = this;
        }
        return this.connectedBe;
    }

    @Override
    public void tick() {
        super.tick();
        final Level level = this.level;
        if (level == null || level.isClientSide || this.connectedPos == null) return;

        // The link is only cleared when no universal shaft stands at the stored position anymore.
        if (resolvePartner() == null) {
            clearLink();
            return;
        }
        if (!this.main) return;
        final double limit = getMaxCreationDistance();
        if (DeliverySpace.center(level, this.connectedPos).distanceToSqr(DeliverySpace.center(level, this.worldPosition)) > limit * limit) {
            disconnect();
            level.playSound(null, this.worldPosition, CWKineticsSounds.JOINT_BREAK, SoundSource.BLOCKS, 1f, 1f);
        }
    }

    /**
     * Adds the partner to the places rotation spreads to, so a linked pair behaves like two
     * touching shafts however far apart the ends are.
     */
    @Override
    public List<BlockPos> addPropagationLocations(final IRotate block, final BlockState state, final List<BlockPos> neighbours) {
        if (resolvePartner() == null) {
            return neighbours;
        }
        final List<BlockPos> locations = new ArrayList<>(neighbours);
        locations.add(this.connectedPos);
        return locations;
    }

    /**
     * The bar turns as one rigid piece and leaves each end on the side opposite its FACING, so
     * measured about its own FACING each end turns the opposite way to the other. A speed is
     * signed about the positive end of the axis, hence it passes unchanged when the two facings
     * point towards opposite axis ends (two ends facing away from each other on one line) and
     * flips when they point towards the same end.
     */
    @Override
    public float propagateRotationTo(final KineticBlockEntity target, final BlockState stateFrom, final BlockState stateTo,
                                     final BlockPos diff, final boolean connectedViaAxes, final boolean connectedViaCogs) {
        if (!(target instanceof UniversalShaftBlockEntity) || this.connectedPos == null
            || !this.connectedPos.equals(target.getBlockPos())) {
            return 0;
        }
        final Direction from = stateFrom.getValue(UniversalShaftBlock.FACING);
        final Direction to = stateTo.getValue(UniversalShaftBlock.FACING);
        return from.getAxisDirection() == to.getAxisDirection() ? -1 : 1;
    }

    @Override
    public void remove() {
        // The link is torn down before removal, while this end still holds its cached partner.
        disconnect();
        super.remove();
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        if (this.connectedPos != null) {
            tag.putInt("OtherPosX", this.connectedPos.getX());
            tag.putInt("OtherPosY", this.connectedPos.getY());
            tag.putInt("OtherPosZ", this.connectedPos.getZ());
            tag.putBoolean("Main", this.main);
        }
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        // A tag without a position clears every link field, so syncing an unlinked end also
        // unlinks its client copy.
        if (tag.contains("OtherPosX")) {
            this.connectedPos = new BlockPos(tag.getInt("OtherPosX"), tag.getInt("OtherPosY"), tag.getInt("OtherPosZ"));
            this.main = tag.getBoolean("Main");
        } else {
            this.connectedPos = null;
            this.connectedBe = null;
            this.main = false;
        }
        super.read(tag, registries, clientPacket);
    }
}
