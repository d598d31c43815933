// Stand-in for Create: one block of a fluid tank; the controller holds the tank's size and boiler.
package com.simibubi.create.content.fluids.tank;

import java.util.List;
import java.util.Objects;

import com.simibubi.create.api.connectivity.ConnectivityHandler;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.IMultiBlockEntityContainer;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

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

/**
 * This stub stores no fluid and offers no fluid handling, unlike Create's tank block entity, which
 * holds and shows the tank's fluid.
 */
public class FluidTankBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation, IMultiBlockEntityContainer {

    private static final int MAX_WIDTH = 3;
    /**
     * The height limit is fixed here, while Create reads the tank's maximum height from its server
     * config.
     */
    private static final int MAX_HEIGHT = 32;

    /** Null, or this block's own position, on the controller. */
    protected BlockPos controller;
    protected BlockPos lastKnownPos;
    /** A new block forms its tank on its first server tick. */
    protected boolean updateConnectivity = true;
    protected int width = 1;
    protected int height = 1;
    public BoilerData boiler = new BoilerData();

    public FluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        lastKnownPos = pos;
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide || !updateConnectivity) {
            return;
        }
        updateConnectivity = false;
        if (isController()) {
            ConnectivityHandler.formMulti(this);
        }
    }

    /** The controller counts its boiler's engines and heat again. */
    @Override
    public void lazyTick() {
        super.lazyTick();
        if (level != null && !level.isClientSide && isController() && boiler.evaluate(this)) {
            notifyUpdate();
        }
    }

    public int getTotalTankSize() {
        return width * width * height;
    }

    @Override
    public BlockPos getController() {
        return isController() ? worldPosition : controller;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity & IMultiBlockEntityContainer> T getControllerBE() {
        if (isController()) {
            return (T) this;
        }
        BlockEntity blockEntity = level == null ? null : level.getBlockEntity(controller);
        return blockEntity instanceof FluidTankBlockEntity ? (T) blockEntity : null;
    }

    @Override
    public boolean isController() {
        return controller == null || controller.equals(worldPosition);
    }

    @Override
    public void setController(BlockPos pos) {
        if (level == null || level.isClientSide || Objects.equals(pos, controller)) {
            return;
        }
        controller = pos;
        setChanged();
        sendData();
    }

    /** Makes this block a tank of its own again, to be formed anew on its next tick. */
    @Override
    public void removeController(boolean keepContents) {
        // keepContents is ignored here because the stub has no fluid, whereas Create uses it to
        // decide what happens to the stored fluid.
        if (level == null || level.isClientSide) {
            return;
        }
        controller = null;
        width = 1;
        height = 1;
        boiler = new BoilerData();
        updateConnectivity = true;
        setChanged();
        sendData();
    }

    @Override
    public BlockPos getLastKnownPos() {
        return lastKnownPos;
    }

    @Override
    public void preventConnectivityUpdate() {
        updateConnectivity = false;
    }

    @Override
    public void notifyMultiUpdated() {
        if (isController() && level != null && !level.isClientSide) {
            boiler.evaluate(this);
        }
        setChanged();
        sendData();
    }

    @Override
    public Direction.Axis getMainConnectionAxis() {
        return Direction.Axis.Y;
    }

    @Override
    public int getMaxLength(Direction.Axis longAxis, int width) {
        return longAxis == Direction.Axis.Y ? MAX_HEIGHT : MAX_WIDTH;
    }

    @Override
    public int getMaxWidth() {
        return MAX_WIDTH;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        FluidTankBlockEntity tank = getControllerBE();
        if (tank == null || tank.boiler.attachedEngines == 0) {
            return false;
        }
        // Only boiler lines appear here, in fixed English text, while Create's goggle tooltip uses
        // translated text and also lists the tank's fluid.
        tooltip.add(Component.literal("    ")
            .append(Component.literal("Boiler: ").withStyle(ChatFormatting.GRAY))
            .append(Component.literal(String.format("%d engines, heat %d, %.0f%%", tank.boiler.attachedEngines,
                tank.boiler.activeHeat, tank.boiler.getEngineEfficiency(tank.getTotalTankSize()) * 100))
                .withStyle(ChatFormatting.GOLD)));
        return true;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        if (updateConnectivity) {
            tag.putBoolean("Uninitialized", true);
        }
        if (controller != null) {
            tag.put("Controller", NbtUtils.writeBlockPos(controller));
        }
        tag.putInt("Width", width);
        tag.putInt("Height", height);
        tag.put("Boiler", boiler.write());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        updateConnectivity = tag.contains("Uninitialized");
        controller = tag.contains("Controller") ? NbtUtils.readBlockPos(tag, "Controller").orElse(null) : null;
        width = Math.max(1, tag.getInt("Width"));
        height = Math.max(1, tag.getInt("Height"));
        boiler.read(tag.getCompound("Boiler"));
    }
}
