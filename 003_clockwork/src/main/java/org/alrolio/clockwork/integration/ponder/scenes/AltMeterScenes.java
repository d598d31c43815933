package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterBlockEntity;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scene for the altimeter.
 */
public final class AltMeterScenes {
    private AltMeterScenes() {
    }

    /**
     * The altimeter rides up as a ship past its trigger height, while the captions walk through the
     * trigger height, the sensitivity ramp and the three directions.
     */
    public static void altMeter(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("alt_meter", "Measuring Height with the Altimeter");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        final BlockPos meter = util.grid().at(2, 1, 2);
        scene.world().setBlock(meter, CWInstrumentsIndex.ALT_METER.getDefaultState(), false);
        final ElementLink<WorldSectionElement> ship =
            scene.world().showIndependentSection(util.select().position(2, 1, 2), Direction.DOWN);
        scene.idle(20);

        ClockworkPonderScenes.text(scene, 1, 80, util.vector().topOf(meter)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        // Trigger height 4; with sensitivity 4 the signal ramps up over the 4 blocks below it.
        scene.world().modifyBlockEntity(meter, AltMeterBlockEntity.class, be -> {
            be.setTriggerHeight(4);
            be.setTriggerSensitivity(4);
        });
        ClockworkPonderScenes.text(scene, 2, 80, util.vector().topOf(meter)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        // Riding up as a ship: the reading follows the block's height in the world.
        ClockworkPonderScenes.animateAsShip(scene, ship, 20, new Vec3(0, 0.1, 0), Vec3.ZERO);
        scene.idle(30);
        ClockworkPonderScenes.text(scene, 3, 80, util.vector().topOf(meter)).placeNearTarget();
        scene.idle(90);

        scene.world().modifyBlockEntity(meter, AltMeterBlockEntity.class,
            be -> be.setTriggerDirection(AltMeterBlockEntity.TriggerDirection.BOTH));
        ClockworkPonderScenes.text(scene, 4, 90, util.vector().topOf(meter)).attachKeyFrame().placeNearTarget();
        scene.idle(100);

        ClockworkPonderScenes.animateAsShip(scene, ship, 20, new Vec3(0, -0.1, 0), Vec3.ZERO);
        scene.idle(30);
        ClockworkPonderScenes.text(scene, 5, 70, util.vector().topOf(meter)).placeNearTarget();
        scene.idle(80);

        scene.markAsFinished();
    }
}
