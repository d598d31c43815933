package org.alrolio.clockwork.content.physicalities.extendon;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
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
 * One end of a hose link between two Extendons. Both ends store each other's position, and exactly
 * one of a linked pair has main set.
 */
public class ExtendonBlockEntity extends SmartBlockEntity implements UniversalJoint {

    /** Position of the linked partner; null when unlinked. */
    @Nullable
    private BlockPos connectedPos;

    /** Cached partner; re-resolved from {@link #connectedPos} when null or removed. */
    @Nullable
    private ExtendonBlockEntity connectedBe;

    /** Only the initiator runs the break check, so a link is checked once, not twice. */
    private boolean main;

    public ExtendonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {}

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
        return CWKineticsIndex.EXTENDON_HOSE.asStack();
    }

    @Override
    public void connectTo(final UniversalJoint other) {
        // An end that is already linked refuses a new link, and only another Extendon can be a
        // partner. A partner that is already linked is refused as well.
        if (this.connectedPos != null || !(other instanceof final ExtendonBlockEntity otherBe) || otherBe.connectedPos != null) return;
        this.connectedPos = otherBe.worldPosition;
        this.connectedBe = otherBe;
        // The initiator becomes main, so it alone runs the distance check in tick and draws the
        // hose.
        this.main = true;
        otherBe.connectedPos = this.worldPosition;
        otherBe.connectedBe = this;
        otherBe.main = false;
        final Level level = this.level;
        if (level != null) {
            level.playSound(null, this.worldPosition, CWKineticsSounds.HOSE_ATTACH, SoundSource.BLOCKS, 1f, 1f);
        }
        // Both ends are synced so each client copy gets the link and its own main flag.
        this.setChanged();
        otherBe.setChanged();
        this.sendData();
        otherBe.sendData();
    }

    @Override
    public void disconnect() {
        final ExtendonBlockEntity other = this.connectedBe;
        clearLink();
        // Only clear the partner that's paired *with me*: once a peer re-paired elsewhere its link
        // names that peer, not us, and clearing it would strip the live link from under it.
        if (other != null && this.worldPosition.equals(other.connectedPos)) {
            other.clearLink();
        }
    }

    private void clearLink() {
        // Returning early makes clearing idempotent: an unlinked end plays no second release sound
        // and sends no second sync.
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

    @Override
    public void tick() {
        super.tick();
        final Level level = this.level;
        if (level == null || level.isClientSide || this.connectedPos == null) return;

        // A missing or removed cached peer is looked up again from the stored position; the link
        // is only cleared when no Extendon is there anymore.
        if (this.connectedBe == null || this.connectedBe.isRemoved()) {
            if (!(level.getBlockEntity(this.connectedPos) instanceof ExtendonBlockEntity other)) {
                clearLink();
                return;
            }
            this.connectedBe = other;
            // The partner's cache is pointed back at this instance so both ends refer to each
            // other again.
            other.connectedBe = this;
        }
        if (!this.main) return;
        final double limit = getMaxCreationDistance();
        // Squared world distances are compared (the ends may sit on two sub-levels), so no square
        // root is needed. For example, a limit of 16 is compared against 256.
        if (DeliverySpace.center(level, this.connectedPos).distanceToSqr(DeliverySpace.center(level, this.worldPosition)) > limit * limit) {
            disconnect();
            level.playSound(null, this.worldPosition, CWKineticsSounds.JOINT_BREAK, SoundSource.BLOCKS, 1f, 1f);
        }
    }

    @Override
    public void remove() {
        // The link is torn down before removal, so the partner is cleared while this end still
        // holds its cached reference.
        disconnect();
        super.remove();
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        if (this.connectedPos != null) {
            tag.putInt("OtherPosX", this.connectedPos.getX());
            tag.putInt("OtherPosY", this.connectedPos.getY());
            tag.putInt("OtherPosZ", this.connectedPos.getZ());
            // Main is written only together with a position. An unlinked tag carries neither.
            tag.putBoolean("Main", this.main);
        }
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        // The presence of OtherPosX alone marks the end as linked. The cached partner is not
        // restored here and is resolved again in tick.
        if (tag.contains("OtherPosX")) {
            this.connectedPos = new BlockPos(tag.getInt("OtherPosX"), tag.getInt("OtherPosY"), tag.getInt("OtherPosZ"));
            this.main = tag.getBoolean("Main");
        } else {
            // A tag without a position clears every link field, so syncing an unlinked end also
            // unlinks its client copy.
            this.connectedPos = null;
            this.connectedBe = null;
            this.main = false;
        }
        super.read(tag, registries, clientPacket);
    }
}
