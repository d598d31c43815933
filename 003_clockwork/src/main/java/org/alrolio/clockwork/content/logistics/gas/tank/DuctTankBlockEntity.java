/*
 * Groups adjacent tank blocks into one multiblock through Create's ConnectivityHandler; a single
 * controller block holds the width, height and the whole tank's gas. Other blocks report an
 * inactive gas node and forward gas mix, capacity and change marks to the controller they resolve
 * through its stored position. gasEndpoints lists every loaded block whose root is the controller,
 * so pipes touching any face reach the one node. When the structure changes, notifyMultiUpdated
 * fixes the TOP and BOTTOM shape, pours gas left in members into the controller, tells
 * GasNetworks, and arms a resync that tick performs two ticks later.
 */
package org.alrolio.clockwork.content.logistics.gas.tank;

import com.simibubi.create.api.connectivity.ConnectivityHandler;
import com.simibubi.create.foundation.blockEntity.IMultiBlockEntityContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNetworks;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;

/** A multiblock gas tank; the controller exposes all tank blocks as one gas node. */
public class DuctTankBlockEntity extends GasNodeBlockEntity implements IMultiBlockEntityContainer {
    /**
     * Handed to the superclass as the per-block base; ownCapacityKg multiplies
     * super.gasCapacityKg() by the block count.
     */
    private static final double CAPACITY_PER_BLOCK = 4.0;
    /**
     * Limits handed to ConnectivityHandler through getMaxLength and getMaxWidth.
     */
    private static final int MAX_HEIGHT = 5;
    private static final int MAX_WIDTH = 3;

    /**
     * Only the controller's height and width describe the tank; other blocks read the controller's
     * values through controllerBE.
     */
    private int height = 1;
    private int width = 1;
    /**
     * Null or equal to this block's own position both mean this block is the controller.
     */
    private BlockPos controller;
    private final BlockPos lastKnownPos;
    /**
     * Set by queueConnectivityUpdate and consumed on the next server tick, so forming the
     * multiblock is deferred out of the caller's stack.
     */
    private boolean updateConnectivity;
    /**
     * Ticks left before the post-restructure resync; 0 means none pending.
     */
    private int structureSyncDelay;

    public DuctTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, CAPACITY_PER_BLOCK);
        lastKnownPos = pos;
    }

    public void queueConnectivityUpdate() {
        updateConnectivity = true;
    }

    public void updateConnectivity() {
        // The flag is cleared before the early returns, so a non-controller or client drops the
        // request instead of retrying each tick.
        updateConnectivity = false;
        if (level == null || level.isClientSide) return;
        if (!isController()) return;
        ConnectivityHandler.formMulti(this);
    }

    private BlockPos tankRoot() {
        return isController() ? getBlockPos() : controller;
    }

    /**
     * Returns null when the controller's block entity is missing or is not a tank; callers then
     * fall back to this block's own values.
     */
    private DuctTankBlockEntity controllerBE() {
        if (isController()) return this;
        if (controller == null || level == null) return null;
        return level.getBlockEntity(controller) instanceof DuctTankBlockEntity tank ? tank : null;
    }

    @Override
    public boolean gasNodeActive() {
        // Only the controller is an active node, so a tank of many blocks enters the gas network
        // once.
        return isController();
    }

    @Override
    public BlockPos gasPos() {
        DuctTankBlockEntity whole = controllerBE();
        return whole == null ? getBlockPos() : whole.getBlockPos();
    }

    /**
     * Scans a box reaching w-1 blocks on each side of the controller horizontally and h blocks up;
     * for w=2, h=3 that is 3x3x3 positions, keeping those whose tankRoot is the controller.
     * Unloaded positions are skipped, and the controller alone is returned if nothing matches.
     */
    @Override
    public List<BlockPos> gasEndpoints() {
        DuctTankBlockEntity whole = controllerBE();
        if (whole == null || whole.level == null) return List.of(getBlockPos());

        int w = Math.max(1, whole.width);
        int h = Math.max(1, whole.height);
        BlockPos root = whole.getBlockPos();
        // w*w*h is only a starting size; the scanned box can hold more matches.
        List<BlockPos> out = new ArrayList<>(w * w * h);
        for (int dy = 0; dy < h; dy++) {
            for (int dx = -(w - 1); dx < w; dx++) {
                for (int dz = -(w - 1); dz < w; dz++) {
                    BlockPos pos = root.offset(dx, dy, dz);
                    if (!whole.level.isLoaded(pos)) continue;
                    if (whole.level.getBlockEntity(pos) instanceof DuctTankBlockEntity part
                            && root.equals(part.tankRoot()) && !out.contains(pos)) {
                        out.add(pos);
                    }
                }
            }
        }
        if (out.isEmpty()) out.add(root);
        return out;
    }

    @Override
    public boolean gasConnectedAt(BlockPos endpoint, Direction dir) {
        // With no level to inspect, every face is treated as connectable.
        if (level == null) return true;
        BlockEntity neighbor = level.getBlockEntity(endpoint.relative(dir));
        if (neighbor instanceof DuctTankBlockEntity other) {
            // Blocks of the same tank don't connect to each other.
            return !tankRoot().equals(other.tankRoot());
        }
        return true;
    }

    /**
     * Width counts twice because the footprint is square; width 2 and height 3 give 12 times the
     * base.
     */
    private double ownCapacityKg() {
        return super.gasCapacityKg() * Math.max(1, height) * Math.max(1, width) * Math.max(1, width);
    }

    /**
     * Counts from the controller's dimensions rather than loaded blocks, so the tooltip shows the
     * full size even when parts are unloaded.
     */
    private int tankBlocks() {
        DuctTankBlockEntity whole = controllerBE();
        int tankHeight = whole == null ? 1 : Math.max(1, whole.height);
        int tankWidth = whole == null ? 1 : Math.max(1, whole.width);
        return tankHeight * tankWidth * tankWidth;
    }

    @Override
    public GasMix gasMix() {
        DuctTankBlockEntity controllerBE = controllerBE();
        // Every block of the tank shares the controller's mix, so reading any block reports the
        // whole tank.
        return controllerBE == null ? super.gasMix() : controllerBE.gasState().mix();
    }

    @Override
    public double gasCapacityKg() {
        DuctTankBlockEntity controllerBE = controllerBE();
        // Capacity is always the controller's scaled size, keeping it consistent with the shared
        // mix.
        return controllerBE == null ? ownCapacityKg() : controllerBE.ownCapacityKg();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        boolean shown = super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        DuctTankBlockEntity whole = controllerBE();
        int tankWidth = whole == null ? 1 : Math.max(1, whole.width);
        int tankHeight = whole == null ? 1 : Math.max(1, whole.height);
        // For width 2 and height 3 this reads "12 blocks (2W x 3H)" followed by the capacity.
        tooltip.add(Component.literal("    ").append(Component.literal("Tank: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%d blocks (%dW x %dH), %.2f kg",
                                tankBlocks(), tankWidth, tankHeight, gasCapacityKg()))
                        .withStyle(ChatFormatting.AQUA)));
        return shown;
    }

    @Override
    public boolean gasConnected(Direction dir) {
        return gasConnectedAt(getBlockPos(), dir);
    }

    @Override
    public void gasChanged() {
        // The controller resolves to itself and takes the else branch, so super.gasChanged runs
        // only when no controller can be found.
        DuctTankBlockEntity controllerBE = controllerBE();
        if (controllerBE == null) {
            super.gasChanged();
            setChanged();
        } else {
            controllerBE.gasState().markDirty();
            controllerBE.setChanged();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) return;

        // The pre-decrement fires only when the count reaches zero: set to 2, it fires on the
        // second following tick.
        if (structureSyncDelay > 0 && --structureSyncDelay == 0) {
            sendData();
            DuctTankBlockEntity whole = controllerBE();
            if (whole != null) {
                // Only the controller gathers leftover member gas; members just resend their data.
                if (whole == this) whole.absorbOrphanGas();
                whole.gasState().syncNow();
            }
        }
        // Runs after the resync so a queued rebuild sees the already merged gas.
        if (updateConnectivity) updateConnectivity();
    }

    public void notifyMultiUpdated() {
        BlockState state = getBlockState();
        DuctTankBlockEntity whole = controllerBE();
        // BOTTOM is true when this block shares the controller's Y; TOP uses the controller's
        // height, since only the controller holds the tank's size.
        if (level != null && state.getBlock() instanceof DuctTankBlock) {
            BlockPos controllerPos = getController();
            // BOTTOM is set when this block shares the controller's Y. TOP is set at controller Y
            // + height - 1, the height being the controller's, as only the controller holds the
            // tank's size; for example, a controller at y=10 with height 3 makes y=12 the top.
            state = state.setValue(DuctTankBlock.BOTTOM, controllerPos != null && controllerPos.getY() == getBlockPos().getY());
            state = state.setValue(DuctTankBlock.TOP, controllerPos != null
                    && controllerPos.getY() + (whole == null ? height : whole.height) - 1 == getBlockPos().getY());
            // Flags 2|4 send the new state to clients without notifying neighbour blocks.
            level.setBlock(getBlockPos(), state, 6);
        }
        setChanged();
        sendData();

        if (level.isClientSide) return;
        // A member moves its own gas into the controller and clears its mass so the gas is not
        // counted twice.
        if (whole != null && whole != this) {
            GasMix own = gasState().mix();
            if (!own.isEmpty()) {
                whole.gasState().mix().absorb(own);
                own.clearMass();
                gasState().markDirty();
            }
        }
        // The controller then collects gas from every other member and pushes its state out at
        // once.
        if (whole != null) {
            whole.absorbOrphanGas();
            whole.gasState().syncNow();
        }
        // Gas is owned by the controller's tank-wide node.
        GasNetworks.get(level).structureChanged(level, this);
        // Re-checks two ticks later, in case blocks joined after this call.
        structureSyncDelay = 2;
    }

    /**
     * Pours every non-empty member mix into this block's mix, clearing each source; meant to run
     * on the controller, since it walks gasEndpoints.
     */
    private void absorbOrphanGas() {
        if (level == null || level.isClientSide) return;
        GasMix target = gasState().mix();
        for (BlockPos pos : gasEndpoints()) {
            if (pos.equals(getBlockPos())) continue;
            if (!(level.getBlockEntity(pos) instanceof DuctTankBlockEntity part) || part == this) continue;
            GasMix own = part.gasState().mix();
            if (!own.isEmpty()) {
                target.absorb(own);
                own.clearMass();
                part.gasState().markDirty();
                part.setChanged();
            }
        }
        gasState().markDirty();
        setChanged();
    }

    private void applySingleShape() {
        BlockState state = getBlockState();
        if (level == null || !(state.getBlock() instanceof DuctTankBlock)) return;
        state = state.setValue(DuctTankBlock.BOTTOM, true);
        state = state.setValue(DuctTankBlock.TOP, true);
        // Flags 2|4|16 update clients without neighbour shape updates.
        level.setBlock(getBlockPos(), state, 2 | 4 | 16);
    }

    /**
     * Turns this block back into a lone 1x1 controller: its gas node is dropped from the network,
     * and the queued connectivity update re-forms a multiblock on the next tick.
     */
    public void removeController(boolean keepContents) {
        if (level == null || level.isClientSide) return;
        gasState().unregister();
        GasNetworks.get(level).unregisterAt(getBlockPos());
        this.controller = null;
        this.height = 1;
        this.width = 1;
        queueConnectivityUpdate();
        applySingleShape();
        setChanged();
        sendData();
    }

    public BlockPos getController() {
        return isController() ? getBlockPos() : controller;
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity & IMultiBlockEntityContainer> T getControllerBE() {
        if (isController()) return (T) this;
        BlockEntity be = controller != null && level != null ? level.getBlockEntity(controller) : null;
        return be instanceof IMultiBlockEntityContainer ? (T) be : null;
    }

    public boolean isController() {
        return controller == null || controller.equals(getBlockPos());
    }

    /**
     * Server only; an unchanged position returns early to avoid a needless save and resend.
     */
    public void setController(BlockPos pos) {
        if (level == null || level.isClientSide) return;
        if (Objects.equals(pos, controller)) return;
        controller = pos;
        setChanged();
        sendData();
    }

    public BlockPos getLastKnownPos() {
        return lastKnownPos;
    }

    public void preventConnectivityUpdate() {
        updateConnectivity = false;
    }

    public Direction.Axis getMainConnectionAxis() {
        return Direction.Axis.Y;
    }

    public int getMaxLength(Direction.Axis longAxis, int width) {
        return longAxis == Direction.Axis.Y ? MAX_HEIGHT : MAX_WIDTH;
    }

    public int getMaxWidth() {
        return MAX_WIDTH;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // Persisting the pending rebuild as "Uninitialized" lets read restore updateConnectivity
        // after a reload.
        if (updateConnectivity) tag.putBoolean("Uninitialized", true);
        tag.putInt("Height", height);
        tag.putInt("Width", width);
        if (controller != null) tag.put("Controller", NbtUtils.writeBlockPos(controller));
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        BlockPos controllerBefore = controller;
        int widthBefore = width;
        int heightBefore = height;

        // Controller defaults to null when the tag has none, so a missing entry makes this block a
        // controller.
        super.read(tag, registries, clientPacket);
        controller = null;
        if (tag.contains("Controller")) {
            controller = NbtUtils.readBlockPos(tag, "Controller").orElse(null);
        }
        // Clamped to at least 1 so a missing or zero tag never yields an empty tank.
        height = Math.max(1, tag.getInt("Height"));
        width = Math.max(1, tag.getInt("Width"));
        updateConnectivity = tag.contains("Uninitialized");

        // On the client, any change in controller or size refreshes the block and its render
        // bounds so the new shape is drawn.
        if (clientPacket && (!Objects.equals(controllerBefore, controller)
                || widthBefore != width || heightBefore != height)) {
            if (level != null) level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 16);
            invalidateRenderBoundingBox();
        }
    }
}
