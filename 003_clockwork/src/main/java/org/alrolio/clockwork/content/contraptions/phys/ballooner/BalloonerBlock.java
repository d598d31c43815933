/*
 * Plain block whose only role is to attach the registered ballooner block entity, which scans for
 * enclosed air and applies lift.
 */
package org.alrolio.clockwork.content.contraptions.phys.ballooner;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;

public class BalloonerBlock extends Block implements IBE<BalloonerBlockEntity> {

	public BalloonerBlock(final BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public Class<BalloonerBlockEntity> getBlockEntityClass() {
		return BalloonerBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends BalloonerBlockEntity> getBlockEntityType() {
		return CWContraptionsIndex.BALLOONER_BE.get();
	}
}
