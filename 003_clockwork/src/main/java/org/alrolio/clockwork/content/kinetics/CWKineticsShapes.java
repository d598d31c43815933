package org.alrolio.clockwork.content.kinetics;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;

/**
 * Outline shapes of the kinetics and wing blocks, turned once per direction or axis when the
 * class loads.
 */
public final class CWKineticsShapes {

    /**
     * Given for the key UP, that is for an end whose FACING is DOWN (the block looks shapes up by
     * the opposite of FACING): the shaft stub reaches the connecting face at y = 0 and the joint
     * head sits on the far side, where the link leaves the block.
     */
    public static final VoxelShaper UNIVERSAL_SHAFT = VoxelShaper.forDirectional(Shapes.or(
        Block.box(6, 0, 6, 10, 8, 10),
        Block.box(4, 8, 4, 12, 14, 12)
    ));

    /**
     * A plate four pixels thick across the whole cube, normal to the wing's FACING axis, so
     * neighbouring wing blocks join into one flat surface.
     */
    public static final VoxelShaper WING = VoxelShaper.forAxis(Block.box(0, 6, 0, 16, 10, 16));

    private CWKineticsShapes() { }
}
