package org.alrolio.clockwork.content.logistics.gas.hoseport;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsSounds;
import org.alrolio.clockwork.content.kinetics.universal_joint.UniversalJoint;
import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;

/**
 * One end of a point-to-point extendon-hose link.
 * <p>
 * Using a linked port with an empty hand disconnects it and refunds the hose.
 * <p>
 * While linked, the two ends keep their own gas; only the pressure difference drives a flow
 * between them.
 */
public class HosePortBlockEntity extends GasNodeBlockEntity implements UniversalJoint {

    // Scales the pressure-driven flow through the hose.
    private static final double PORT_APERTURE = 0.5;
    // Caps a single transfer at this fraction of the smaller capacity of the two ends.
    private static final double MAX_FLOW_RATIO = 0.25;
    /**
     * Transfers of this mass or less are skipped.
     */
    private static final double MIN_FLOW = 1e-9;
    // Pressure delta below which no gas is moved.
    private static final double MIN_PRESSURE_DELTA = 1.0;

    /** World position of the other end of this link. */
    @Nullable
    private BlockPos connectedPos;
    /**
     * Cache of the other end. It is not persisted, so after loading it stays null until tick
     * re-resolves it from connectedPos.
     */
    @Nullable
    private HosePortBlockEntity connectedBe;
    /** True on the end that initiated the link; only that end drives the transfer. */
    private boolean main;

    public HosePortBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    public boolean isLinked() {
        return connectedPos != null;
    }

    // UniversalJoint  ================================================================================================

    @Override
    @Nullable
    public UniversalJoint getConnectedJoint() {
        return connectedBe;
    }

    @Override
    public BlockPos getJointPos() {
        return worldPosition;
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
    public void connectTo(UniversalJoint other) {
        // Ignored when this port is already linked or the other joint is not a free hose port. The
        // caller becomes main and the other end does not, so exactly one end drives the transfer.
        if (connectedPos != null || !(other instanceof HosePortBlockEntity otherPort) || otherPort.connectedPos != null)
            return;
        connectedPos = otherPort.worldPosition;
        connectedBe = otherPort;
        main = true;
        otherPort.connectedPos = worldPosition;
        otherPort.connectedBe = this;
        otherPort.main = false;
        setChanged();
        otherPort.setChanged();
        sendData();
        otherPort.sendData();
    }

    @Override
    public void disconnect() {
        // The other end is captured first because clearLink nulls connectedBe. It is cleared only
        // if it still points back here, so a port that has since linked elsewhere keeps its own
        // link.
        HosePortBlockEntity other = connectedBe;
        clearLink();
        if (other != null && worldPosition.equals(other.connectedPos))
            other.clearLink();
    }

    /**
     * Refunds an extendon hose to the disconnecting player before tearing the link down.
     */
    public void disconnectAndRefund(Player player) {
        // The refund stack is built before the link is torn down. Creative players get nothing
        // back.
        ItemStack refund = getConnectionItem();
        disconnect();
        if (!player.isCreative())
            player.getInventory().placeItemBackInInventory(refund);
    }

    private void clearLink() {
        // Does nothing on an unlinked port, so clearing an end twice never replays the release
        // sound or resends data.
        if (connectedPos == null)
            return;
        connectedPos = null;
        connectedBe = null;
        main = false;
        playSound(CWKineticsSounds.HOSE_RELEASE);
        setChanged();
        sendData();
    }

    private void playSound(SoundEvent event) {
        // A null player sends the sound to everyone nearby.
        if (level != null)
            level.playSound(null, worldPosition, event, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    // Behaviour  =====================================================================================================

    @Override
    public void tick() {
        super.tick();
        // Gas moves only on the server, and only while linked.
        if (level == null || level.isClientSide || connectedPos == null)
            return;
        // The cache is re-resolved when it is null after loading, removed, or in another level.
        // The link is dropped if that position no longer holds a port pointing back here.
        if (connectedBe == null || connectedBe.isRemoved() || connectedBe.getLevel() != level) {
            // Re-resolve the other end when the cached block entity is missing or stale.
            if (!(level.getBlockEntity(connectedPos) instanceof HosePortBlockEntity other)
                    || !worldPosition.equals(other.connectedPos)) {
                clearLink();
                return;
            }
            connectedBe = other;
        }
        // Only the main end transfers, so gas crosses the hose once per tick rather than twice.
        if (main)
            transferGas(connectedBe);
    }

    private void transferGas(HosePortBlockEntity other) {
        GasMix self = gasMix();
        GasMix remote = other.gasMix();

        // A positive value means this end is at the higher pressure and gas flows out of it.
        double pressureDelta = self.pressure(gasCapacityKg()) - remote.pressure(other.gasCapacityKg());
        if (Math.abs(pressureDelta) < MIN_PRESSURE_DELTA)
            return;

        GasMix source = pressureDelta > 0 ? self : remote;
        GasMix sink = pressureDelta > 0 ? remote : self;

        // Flow is |delta p| * flowPerPascal * 0.5. It is then capped at 25% of the smaller
        // capacity (0.25 when both are 1.0) and at the source's total mass.
        double flow = Math.abs(pressureDelta) * GasPhysics.flowPerPascal() * PORT_APERTURE;
        flow = Math.min(flow, MAX_FLOW_RATIO * Math.min(gasCapacityKg(), other.gasCapacityKg()));
        flow = Math.min(flow, source.totalMass());
        if (flow <= MIN_FLOW)
            return;

        // Both ends are marked changed because either may be the source. Throughput is recorded on
        // the receiving end.
        sink.absorb(source.extract(flow));
        gasChanged();
        other.gasChanged();
        (pressureDelta > 0 ? other.gasState() : gasState()).recordThroughput(flow);
    }

    @Override
    public void remove() {
        // Clearing the other end first means breaking either port leaves no half-linked partner.
        // No hose is refunded here.
        disconnect();
        super.remove();
    }

    // Persistence  ===================================================================================================

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // Link fields are written only while linked. read() treats a missing OtherPosX as
        // unlinked.
        if (connectedPos != null) {
            tag.putInt("OtherPosX", connectedPos.getX());
            tag.putInt("OtherPosY", connectedPos.getY());
            tag.putInt("OtherPosZ", connectedPos.getZ());
            tag.putBoolean("Main", main);
        }
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // An unlinked tag also clears the cached block entity and main, so an update that unlinks
        // this port drops any stale reference.
        if (tag.contains("OtherPosX")) {
            connectedPos = new BlockPos(tag.getInt("OtherPosX"), tag.getInt("OtherPosY"), tag.getInt("OtherPosZ"));
            main = tag.getBoolean("Main");
        } else {
            connectedPos = null;
            connectedBe = null;
            main = false;
        }
        super.read(tag, registries, clientPacket);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        GasNodeTooltip.addFunctionLine(getBlockState().getBlock(), tooltip);
        if (connectedPos == null) {
            tooltip.add(Component.translatable("vs_clockwork.hose_port.disconnected")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("vs_clockwork.hose_port.connected")
                    .withStyle(ChatFormatting.GREEN));
            tooltip.add(Component.translatable("vs_clockwork.hose_port.connected_to",
                    Component.literal(connectedPos.getX() + ", " + connectedPos.getY() + ", " + connectedPos.getZ())
                            .withStyle(ChatFormatting.AQUA)));
        }
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }
}
