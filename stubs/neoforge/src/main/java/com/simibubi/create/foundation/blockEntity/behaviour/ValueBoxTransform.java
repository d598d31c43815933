// Stand-in for Create: where on a block a behaviour's value box sits, and how it is posed.
package com.simibubi.create.foundation.blockEntity.behaviour;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class ValueBoxTransform {

    /** The box centre, in block-local coordinates. */
    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    public abstract void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms);

    public float getScale() {
        return .5f;
    }

    public boolean shouldRender(LevelAccessor level, BlockPos pos, BlockState state) {
        return !state.isAir();
    }

    /** Moves the pose to the box, turns it and scales it to the box size. */
    public void transform(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms) {
        Vec3 position = getLocalOffset(level, pos, state);
        ms.translate(position.x, position.y, position.z);
        rotate(level, pos, state, ms);
        ms.scale(getScale(), getScale(), getScale());
    }

    /** A box on one side of the block; given for the south side and turned to the others. */
    public abstract static class Sided extends ValueBoxTransform {

        protected Direction direction = Direction.UP;

        public Sided fromSide(Direction direction) {
            this.direction = direction;
            return this;
        }

        protected abstract Vec3 getSouthLocation();

        protected boolean isSideActive(BlockState state, Direction direction) {
            return true;
        }

        @Override
        public boolean shouldRender(LevelAccessor level, BlockPos pos, BlockState state) {
            return super.shouldRender(level, pos, state) && isSideActive(state, direction);
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            Vec3 south = getSouthLocation().subtract(.5, .5, .5);
            Vec3 turned;
            if (direction.getAxis().isHorizontal()) {
                double angle = Math.toRadians(AngleHelper.horizontalAngle(direction));
                turned = new Vec3(south.x * Math.cos(angle) + south.z * Math.sin(angle), south.y,
                    -south.x * Math.sin(angle) + south.z * Math.cos(angle));
            } else {
                double angle = Math.toRadians(direction == Direction.UP ? -90 : 90);
                turned = new Vec3(south.x, south.y * Math.cos(angle) - south.z * Math.sin(angle),
                    south.y * Math.sin(angle) + south.z * Math.cos(angle));
            }
            return turned.add(.5, .5, .5);
        }

        @Override
        public void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms) {
            ms.mulPose(new Quaternionf().rotateY(AngleHelper.rad(AngleHelper.horizontalAngle(direction)))
                .rotateX(AngleHelper.rad(AngleHelper.verticalAngle(direction))));
        }
    }
}
