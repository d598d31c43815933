// Stand-in for Create: block shapes shared by Create's blocks.
package com.simibubi.create;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class AllShapes {

    /** A pole eight sixteenths thick, through the block along an axis. */
    public static final VoxelShaper EIGHT_VOXEL_POLE = VoxelShaper.forAxis(Block.box(4, 0, 4, 12, 16, 12));

    /** A tank worn on the back: a body with a narrower cap on top. */
    public static final VoxelShape BACKTANK = Shapes.or(Block.box(3, 0, 3, 13, 12, 13), Block.box(4, 12, 4, 12, 15, 12));
}
