// Stand-in for Create: Create's blocks that the mod names, made on first use.
package com.simibubi.create;

import java.util.function.Supplier;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AllBlocks {

    /** The steam engine; a boiler counts each one touching its tank. */
    public static final Entry<Block> STEAM_ENGINE = new Entry<>(() -> new Block(BlockBehaviour.Properties.of()));

    /** A plain shaft, drawn by kinetic renderers in place of a block's own model. */
    public static final Entry<RotatedPillarKineticBlock> SHAFT = new Entry<>(
            () -> new RotatedPillarKineticBlock(BlockBehaviour.Properties.of()) {
                @Override
                public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
                    return face.getAxis() == state.getValue(AXIS);
                }
            });

    public static class Entry<T extends Block> implements Supplier<T> {
        private final Supplier<T> factory;
        private T block;

        Entry(Supplier<T> factory) {
            this.factory = factory;
        }

        @Override
        public synchronized T get() {
            if (block == null) {
                block = factory.get();
            }
            return block;
        }

        public boolean has(BlockState state) {
            return state.getBlock() == get();
        }
    }
}
