package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.solid.delivery.cannon.DeliveryCannonBlock;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scene for the delivery cannon and chute.
 */
public final class SolidDeliveryScenes {
    /** Number of straight lines the drawn flight path is made of. */
    private static final int PATH_SEGMENTS = 8;
    /** How far the drawn path rises above the straight line between muzzle and chute. */
    private static final double PATH_RISE = 2.0;

    private SolidDeliveryScenes() {
    }

    /**
     * A cannon at x 1 and a chute at x 5 on one row. Both are given the same frequency item, then
     * a shot is drawn as an arc from the muzzle to the chute.
     */
    public static void solidDelivery(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("solid_delivery", "Delivering Items by Cannon");
        scene.configureBasePlate(0, 0, 7);
        scene.showBasePlate();
        scene.idle(10);

        final BlockPos cannon = util.grid().at(1, 1, 3);
        final BlockPos chute = util.grid().at(5, 1, 3);
        scene.world().setBlock(cannon, CWGasIndex.DELIVERY_CANNON.getDefaultState()
            .setValue(DeliveryCannonBlock.FACING, Direction.EAST), false);
        scene.world().setBlock(chute, CWGasIndex.DELIVERY_CHUTE.getDefaultState(), false);
        scene.world().showSection(util.select().position(1, 1, 3), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(5, 1, 3), Direction.DOWN);
        scene.idle(15);

        // The cannon loads from the inventory below it, up to a stack at a time.
        ClockworkPonderScenes.text(scene, 1, 80, util.vector().blockSurface(cannon, Direction.WEST)).attachKeyFrame().placeNearTarget();
        scene.idle(90);
        ClockworkPonderScenes.text(scene, 2, 80, util.vector().topOf(chute)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        // The same item clicked onto both pairs them.
        final ItemStack frequency = CWToolsIndex.WANDERLITE_CUBE.asStack();
        scene.overlay().showControls(util.vector().topOf(cannon), Pointing.DOWN, 40).rightClick().withItem(frequency);
        scene.idle(45);
        scene.overlay().showControls(util.vector().topOf(chute), Pointing.DOWN, 40).rightClick().withItem(frequency);
        scene.idle(10);
        ClockworkPonderScenes.text(scene, 3, 80, util.vector().topOf(chute)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        // Every 10 ticks the loaded stack flies to the nearest matching chute within 32 blocks.
        showFlightPath(scene, util.vector().topOf(cannon), util.vector().topOf(chute), 60);
        ClockworkPonderScenes.text(scene, 4, 80, util.vector().topOf(chute)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        // The chute pushes what it catches into the inventory below it.
        ClockworkPonderScenes.text(scene, 5, 80, util.vector().blockSurface(chute, Direction.EAST)).placeNearTarget();
        scene.idle(90);

        // Sneaking with an empty hand clears the frequency; a cannon without one fires at any chute.
        scene.overlay().showControls(util.vector().topOf(cannon), Pointing.DOWN, 40).whileSneaking().rightClick();
        scene.idle(10);
        ClockworkPonderScenes.text(scene, 6, 80, util.vector().topOf(cannon)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        scene.markAsFinished();
    }

    /** Draws a parabola from one point to the other, peaking {@link #PATH_RISE} above their midpoint. */
    private static void showFlightPath(final CreateSceneBuilder scene, final Vec3 from, final Vec3 to, final int ticks) {
        Vec3 previous = from;
        for (int i = 1; i <= PATH_SEGMENTS; i++) {
            final double t = (double) i / PATH_SEGMENTS;
            // 4t(1 - t) is 0 at both ends and 1 in the middle.
            final Vec3 next = from.lerp(to, t).add(0, PATH_RISE * 4 * t * (1 - t), 0);
            scene.overlay().showLine(PonderPalette.WHITE, previous, next, ticks);
            previous = next;
        }
    }
}
