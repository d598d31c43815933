package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scene for the redstone resistor.
 */
public final class ResistorScenes {
    private ResistorScenes() {
    }

    /**
     * A shaft line through a resistor along X: rotation enters from the west, and a redstone block
     * on top slows the east side to a stop.
     */
    public static void resistor(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("resistor", "Controlling Rotation Speed with Redstone");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        final BlockPos resistor = util.grid().at(2, 1, 2);
        final BlockPos redstone = resistor.above();
        final Selection input = util.select().fromTo(0, 1, 2, 1, 1, 2);
        final Selection output = util.select().fromTo(3, 1, 2, 4, 1, 2);

        // The scene builds its own shaft line, so the schematic only needs the base plate.
        final BlockState shaft = AllBlocks.SHAFT.get().defaultBlockState()
            .setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.X);
        for (final BlockPos pos : input.add(output)) {
            scene.world().setBlock(pos, shaft, false);
        }
        scene.world().setBlock(resistor,
            CWKineticsIndex.REDSTONE_RESISTOR.getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.X), false);
        final Selection line = input.add(util.select().position(2, 1, 2)).add(output);
        scene.world().showSection(line, Direction.DOWN);
        scene.world().setKineticSpeed(line, 32);
        scene.idle(20);

        ClockworkPonderScenes.text(scene, 1, 70, util.vector().topOf(resistor)).attachKeyFrame().placeNearTarget();
        scene.idle(80);

        // A full signal stops the output side; the input side keeps turning.
        scene.world().setBlock(redstone, Blocks.REDSTONE_BLOCK.defaultBlockState(), false);
        scene.world().showSection(util.select().position(2, 2, 2), Direction.DOWN);
        scene.idle(10);
        scene.world().setKineticSpeed(output, 0);
        ClockworkPonderScenes.text(scene, 2, 80, util.vector().centerOf(output.iterator().next())).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        ClockworkPonderScenes.text(scene, 3, 80, util.vector().topOf(redstone)).placeNearTarget();
        scene.idle(90);

        // Removing the signal gives the output its full speed back.
        scene.world().setBlock(redstone, Blocks.AIR.defaultBlockState(), true);
        scene.world().setKineticSpeed(output, 32);
        scene.idle(10);
        ClockworkPonderScenes.text(scene, 4, 80, util.vector().centerOf(input.iterator().next())).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        scene.markAsFinished();
    }
}
