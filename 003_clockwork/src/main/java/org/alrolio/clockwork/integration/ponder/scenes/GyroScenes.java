package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scene for the gyro.
 */
public final class GyroScenes {
    private GyroScenes() {
    }

    /**
     * A gyro on a shaft rides as a ship: a gust rolls the ship and the gyro rights it; a redstone
     * block on the gyro's north side then holds the ship pitched.
     */
    public static void gyro(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("gyro", "Keeping Ships Upright with the Gyro");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        final BlockPos shaft = util.grid().at(2, 1, 2);
        final BlockPos gyro = shaft.above();
        final BlockPos redstone = gyro.north();
        scene.world().setBlock(shaft, AllBlocks.SHAFT.get().defaultBlockState()
            .setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Y), false);
        scene.world().setBlock(gyro, CWContraptionsIndex.GYRO.getDefaultState(), false);
        // The ship's selection takes in the redstone block's spot, so the block rides along once
        // it is placed.
        final Selection ship = util.select().fromTo(2, 1, 2, 2, 2, 2).add(util.select().position(2, 2, 1));
        final ElementLink<WorldSectionElement> link = scene.world().showIndependentSection(ship, Direction.DOWN);
        scene.idle(20);

        ClockworkPonderScenes.text(scene, 1, 70, util.vector().topOf(gyro)).attachKeyFrame().placeNearTarget();
        scene.idle(80);

        // It only works while turning, fed from below; faster rotation gives more strength.
        scene.world().setKineticSpeed(ship, 64);
        ClockworkPonderScenes.text(scene, 2, 80, util.vector().centerOf(shaft)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        // A gust rolls the ship, and the gyro turns it back.
        ClockworkPonderScenes.animateAsShip(scene, link, 10, Vec3.ZERO, new Vec3(0, 0, 3));
        scene.idle(20);
        ClockworkPonderScenes.animateAsShip(scene, link, 20, Vec3.ZERO, new Vec3(0, 0, -1.571));
        scene.idle(30);
        ClockworkPonderScenes.text(scene, 3, 80, util.vector().topOf(gyro)).placeNearTarget();
        scene.idle(90);

        // North against south pitches, west against east rolls; a full signal tilts by 90°.
        scene.world().setBlock(redstone, Blocks.REDSTONE_BLOCK.defaultBlockState(), false);
        scene.idle(10);
        ClockworkPonderScenes.text(scene, 4, 90, util.vector().centerOf(redstone)).attachKeyFrame().placeNearTarget();
        ClockworkPonderScenes.animateAsShip(scene, link, 20, Vec3.ZERO, new Vec3(2, 0, 0));
        scene.idle(100);

        scene.markAsFinished();
    }
}
