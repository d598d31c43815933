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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.flap.FlapBearingBlock;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.physicalities.wing.ConnectedWingBlock;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scene for the andesite flap bearing, and the build it shares with the smart flap bearing
 * scene: a shaft at x 0, the bearing at x 1 facing east, and a flap from x 2 to 4, all at y 2.
 */
public final class FlapBearingScenes {
    /**
     * Swing rate in degrees per tick. AnimateShipSectionInstruction ramps it up over a move, so one
     * 10-tick move turns the section by 5.5 times this.
     */
    static final double SWING_SPEED = 3.0;

    private FlapBearingScenes() {
    }

    public static void flapBearing(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("flap_bearing", "Swinging Flaps with the Flap Bearing");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        final BlockPos bearing = util.grid().at(1, 2, 2);
        final ElementLink<WorldSectionElement> flap = buildFlapRig(scene, util,
            CWContraptionsIndex.ANDESITE_FLAP_BEARING.getDefaultState());
        ClockworkPonderScenes.text(scene, 1, 70, util.vector().topOf(bearing)).attachKeyFrame().placeNearTarget();
        scene.idle(80);

        // Rotation drives the swing; the direction of the input does not matter.
        final Selection drive = util.select().fromTo(0, 2, 2, 1, 2, 2);
        scene.world().setKineticSpeed(drive, 32);
        ClockworkPonderScenes.text(scene, 2, 80, util.vector().centerOf(util.grid().at(3, 2, 2))).attachKeyFrame().placeNearTarget();
        swing(scene, flap, 1.0, 2);

        ClockworkPonderScenes.text(scene, 3, 80, util.vector().topOf(bearing)).placeNearTarget();
        scene.world().setKineticSpeed(drive, 64);
        swing(scene, flap, 1.0, 2);

        // Both tiers share this behaviour; the smart one adds redstone control of the amplitude.
        ClockworkPonderScenes.text(scene, 4, 80, util.vector().topOf(bearing)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        scene.markAsFinished();
    }

    /**
     * Places and shows the shaft, the bearing and the flap. The flap is its own section, so it can
     * swing while the rest stays still.
     */
    static ElementLink<WorldSectionElement> buildFlapRig(final CreateSceneBuilder scene, final SceneBuildingUtil util,
                                                         final BlockState bearingState) {
        scene.world().setBlock(util.grid().at(0, 2, 2), AllBlocks.SHAFT.get().defaultBlockState()
            .setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.X), false);
        scene.world().setBlock(util.grid().at(1, 2, 2), bearingState.setValue(FlapBearingBlock.FACING, Direction.EAST), false);
        placeSpan(scene, CWKineticsIndex.FLAP.getDefaultState(), 2, 4, 2, 2);

        scene.world().showSection(util.select().fromTo(0, 2, 2, 1, 2, 2), Direction.DOWN);
        scene.idle(10);
        final ElementLink<WorldSectionElement> flap =
            scene.world().showIndependentSection(util.select().fromTo(2, 2, 2, 4, 2, 2), Direction.WEST);
        scene.idle(20);
        return flap;
    }

    /**
     * Swings the section about the X axis, up, down through the middle and back, {@code cycles}
     * times. The four moves have equal lengths, so each cycle ends where it began.
     */
    static void swing(final CreateSceneBuilder scene, final ElementLink<WorldSectionElement> section,
                      final double amplitude, final int cycles) {
        final double speed = SWING_SPEED * amplitude;
        for (int i = 0; i < cycles; i++) {
            for (final double sign : new double[] {1, -1, -1, 1}) {
                ClockworkPonderScenes.animateAsShip(scene, section, 10, Vec3.ZERO, new Vec3(sign * speed, 0, 0));
                scene.idle(10);
            }
        }
        scene.idle(10);
    }

    /**
     * Sets a horizontal span of wing-kind blocks along X from x1 to x2, each joined to its
     * neighbours in the span, as placing them in game would.
     */
    static void placeSpan(final CreateSceneBuilder scene, final BlockState wing, final int x1, final int x2,
                          final int y, final int z) {
        for (int x = x1; x <= x2; x++) {
            scene.world().setBlock(new BlockPos(x, y, z), wing
                .setValue(ConnectedWingBlock.WEST, x > x1)
                .setValue(ConnectedWingBlock.EAST, x < x2), false);
        }
    }
}
