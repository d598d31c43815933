package org.alrolio.clockwork.content.logistics.gas.tank;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * One block of a multiblock gas tank. Placing it asks its block entity to join the tanks around
 * it; breaking it makes the rest of its tank fall apart and form anew. BOTTOM and TOP mark the
 * block's layer in its tank, for the connected textures; a lone block is both.
 */
public class DuctTankBlock extends Block implements IBE<DuctTankBlockEntity>, IGasNodeBlock {

    public static final BooleanProperty BOTTOM = BooleanProperty.create("bottom");
    public static final BooleanProperty TOP = BooleanProperty.create("top");

    public DuctTankBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BOTTOM, true).setValue(TOP, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BOTTOM, TOP);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The block entity exists only once the block is in place, so the join is queued here
        // and runs on its next server tick.
        if (level.getBlockEntity(pos) instanceof DuctTankBlockEntity tank) {
            tank.queueConnectivityUpdate();
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real removal splits the tank, not a change of TOP or BOTTOM. Every other block
        // of the tank becomes a lone tank again and queues its own re-form, so the rest joins up
        // without the removed block.
        if (!level.isClientSide && state.getBlock() != newState.getBlock()
                && level.getBlockEntity(pos) instanceof DuctTankBlockEntity tank) {
            for (BlockPos part : tank.gasEndpoints()) {
                if (!part.equals(pos) && level.getBlockEntity(part) instanceof DuctTankBlockEntity member) {
                    member.removeController(true);
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public Class<DuctTankBlockEntity> getBlockEntityClass() {
        return DuctTankBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DuctTankBlockEntity> getBlockEntityType() {
        return CWGasIndex.DUCT_TANK_BE.get();
    }
}
