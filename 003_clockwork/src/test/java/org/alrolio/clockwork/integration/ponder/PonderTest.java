/*
 * Checks the Ponder integration through PonderIndex: that the plugin and its tags are registered,
 * that each registered scene plays to its end, and what three scenes leave in their world. play
 * finds a storyboard entry by its schematic path, builds a scene from it, and runs it to the end.
 * The later tests therefore read the world as it is after the last step. They check block states,
 * block entity values, text overlays and the base section's selection in that final scene.
 */
package org.alrolio.clockwork.integration.ponder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.PonderTag;
import net.createmod.ponder.foundation.StoryBoardEntry;
import net.createmod.ponder.foundation.element.TextWindowElement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctConnectionType;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctEdgeType;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlockEntity;
import org.alrolio.clockwork.content.physicalities.wing.ConnectedWingBlock;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.junit.jupiter.api.Test;

/** The Ponder plugin, its tags and every scene it registers (jobs I8-I19). */
class PonderTest {

    /**
     * Takes the first entry whose schematic path matches; orElseThrow fails the test with
     * NoSuchElementException if no scene uses that schematic.
     */
    private static PonderScene play(String schematic) {
        StoryBoardEntry entry = PonderIndex.getScenes().stream()
                .filter(scene -> scene.schematic().getPath().equals(schematic)).findFirst().orElseThrow();
        PonderScene scene = entry.createScene();
        scene.playToEnd();
        return scene;
    }

    @Test
    void pluginIsAddedAtClientSetupWithItsTags() {
        // Plugins are held as instances, so the check is done by class.
        assertTrue(PonderIndex.getPlugins().stream().anyMatch(ClockworkPonderPlugin.class::isInstance));
        PonderTag tag = PonderIndex.getTags().get(ClockworkPonderTags.CLOCKWORK);
        assertTrue(tag.isInIndex());
        assertEquals("VS: Clockwork", tag.getTitle());
        // The cannon is listed under the Clockwork tag, and the duct is also listed under Create's
        // logistics tag.
        assertTrue(tag.getComponents().contains(CWGasIndex.DELIVERY_CANNON.getId()));
        assertTrue(PonderIndex.getTags().get(AllCreatePonderTags.LOGISTICS).getComponents().contains(CWGasIndex.DUCT.getId()));
        // The movement-anchor tag must hold the physics bearing and nothing else; copying to a
        // List makes the comparison depend on order.
        assertEquals(List.of(CWContraptionsIndex.PHYS_BEARING.getId()),
                List.copyOf(PonderIndex.getTags().get(AllCreatePonderTags.MOVEMENT_ANCHOR).getComponents()));
        // Three separate scenes are registered for the smart flap bearing.
        assertEquals(3, PonderIndex.getScenes(CWContraptionsIndex.SMART_FLAP_BEARING.getId()).size());
    }

    @Test
    void everySceneRunsToItsEnd() {
        // Counts distinct schematics, not entries, so several entries may share one of the eleven
        // schematics.
        assertEquals(11, PonderIndex.getScenes().stream().map(StoryBoardEntry::schematic).distinct().count());
        for (StoryBoardEntry entry : PonderIndex.getScenes()) {
            PonderScene scene = entry.createScene();
            scene.playToEnd();
            // The schematic id is the failure message, naming the scene that did not finish.
            assertTrue(scene.isFinished(), entry.schematic().toString());
            // Each scene's id path equals the path of the schematic it was built from.
            assertEquals(entry.schematic().getPath(), scene.getId().getPath());
        }
    }

    @Test
    void ductSceneWrenchesAndScrewdrivesTheDuctsOfItsSchematic() {
        PonderScene scene = play("duct");
        BlockPos pipeA = new BlockPos(2, 1, 2);
        // After the last step, the duct at 2,1,2 has a side connection to the south.
        assertEquals(DuctConnectionType.SIDE, scene.getWorld().getBlockState(pipeA).getValue(GasDuctBlock.SOUTH));
        // The same south face also carries a smart edge.
        assertEquals(DuctEdgeType.SMART, ((GasDuctBlockEntity) scene.getWorld().getBlockEntity(pipeA)).edgeType(Direction.SOUTH));
        // Ten text windows are among the overlays at the end.
        assertEquals(10, scene.getOverlays().stream().filter(TextWindowElement.class::isInstance).count());
        // The base section's selection covers 2,1,4, so that part of the schematic is shown.
        assertTrue(scene.getBaseWorldSection().getSelection().test(new BlockPos(2, 1, 4)));
    }

    @Test
    void wingsSceneEndsWithTheSchematicsFlapsShown() {
        PonderScene scene = play("wings");
        BlockState wing = scene.getWorld().getBlockState(new BlockPos(1, 2, 2));
        assertTrue(wing.is(CWKineticsIndex.FLAP.get()));
        // The flap at 1,2,2 is connected on its east side.
        assertTrue(wing.getValue(ConnectedWingBlock.EAST));
        assertTrue(scene.getBaseWorldSection().getSelection().test(new BlockPos(1, 2, 2)));
    }

    @Test
    void wanderwandSceneInfusesTheShipOfItsSchematic() {
        PonderScene scene = play("wanderwand");
        // After the scene, the block at 2,2,2 is balloon casing and the infuser sits at the
        // origin.
        assertTrue(scene.getWorld().getBlockState(new BlockPos(2, 2, 2)).is(
                org.alrolio.clockwork.index.CWBlocks.BALLOON_CASING.get()));
        assertTrue(scene.getWorld().getBlockState(new BlockPos(0, 1, 0)).is(CWContraptionsIndex.PHYSICS_INFUSER.get()));
    }
}
