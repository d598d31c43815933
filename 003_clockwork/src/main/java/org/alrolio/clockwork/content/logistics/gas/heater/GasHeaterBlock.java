package org.alrolio.clockwork.content.logistics.gas.heater;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * The gas heater. Its state carries the blaze burner's HEAT_LEVEL, which its block entity sets
 * from the gas temperature, so a basin or boiler above reads it as it reads a blaze burner. Hot
 * gas burns whoever stands on it.
 */
public class GasHeaterBlock extends Block implements IBE<GasHeaterBlockEntity>, IGasNodeBlock {

    public GasHeaterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlazeBurnerBlock.HEAT_LEVEL);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Damage is dealt on the server only; the block entity decides whether the gas is hot
        // enough.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof GasHeaterBlockEntity heater) {
            heater.burnEntity(entity);
        }
        super.stepOn(level, pos, state, entity);
    }

    @Override
    public Class<GasHeaterBlockEntity> getBlockEntityClass() {
        return GasHeaterBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasHeaterBlockEntity> getBlockEntityType() {
        return CWGasIndex.GAS_HEATER_BE.get();
    }
}
