// Stand-in for Ponder: the builder a storyboard writes its scene with. Title and base plate are set at
// once; everything else is recorded as an instruction that acts when the scene plays.
package net.createmod.ponder.foundation;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.PonderElement;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.foundation.element.InputWindowElement;
import net.createmod.ponder.foundation.element.OutlineElement;
import net.createmod.ponder.foundation.element.TextWindowElement;
import net.createmod.ponder.foundation.instruction.AnimateElementInstruction;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.createmod.ponder.foundation.instruction.TickingInstruction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PonderSceneBuilder implements SceneBuilder {

    private final PonderScene scene;
    private final WorldInstructions world = new WorldInstructions();
    private final OverlayInstructions overlay = new OverlayInstructions();
    private final EffectInstructions effects = new EffectInstructions();

    public PonderSceneBuilder(PonderScene scene) {
        this.scene = scene;
    }

    @Override
    public PonderScene getScene() {
        return scene;
    }

    public WorldInstructions world() {
        return world;
    }

    public OverlayInstructions overlay() {
        return overlay;
    }

    public EffectInstructions effects() {
        return effects;
    }

    /** Names the scene: its id is {@code sceneId} in the plugin's namespace. */
    public void title(String sceneId, String title) {
        scene.setTitle(sceneId, title);
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        scene.setBasePlate(xOffset, zOffset, basePlateSize);
    }

    public void showBasePlate() {
        int x = scene.getBasePlateOffsetX(), z = scene.getBasePlateOffsetZ(), size = scene.getBasePlateSize();
        Selection plate = new SceneBuildingUtil(scene).select().fromTo(x, 0, z, x + size - 1, 0, z + size - 1);
        // The plate joins the base section at once here, while Ponder fades it in from above over
        // several ticks.
        addInstruction(PonderInstruction.simple("showBasePlate", s -> s.getBaseWorldSection().merge(plate)));
    }

    public void idle(int ticks) {
        addInstruction(new TickingInstruction(true, ticks));
    }

    public void setSceneOffsetY(float yOffset) {
        addInstruction(PonderInstruction.simple("setSceneOffsetY " + yOffset, s -> s.setYOffset(yOffset)));
    }

    public void addKeyframe() {
        addInstruction(PonderInstruction.simple("addKeyframe", PonderScene::addKeyframe));
    }

    public void markAsFinished() {
        addInstruction(PonderInstruction.simple("markAsFinished", PonderScene::markAsFinished));
    }

    public void addInstruction(PonderInstruction instruction) {
        scene.addInstruction(instruction);
    }

    /** Shows an overlay element for a number of ticks. */
    private static final class ShowOverlayInstruction extends TickingInstruction {
        private final PonderElement element;

        ShowOverlayInstruction(PonderElement element, int ticks) {
            super(false, ticks);
            this.element = element;
        }

        @Override
        protected void firstTick(PonderScene scene) {
            scene.showOverlay(element);
        }

        @Override
        protected void onComplete(PonderScene scene) {
            element.setVisible(false);
        }

        @Override
        public String toString() {
            return "show " + element.getClass().getSimpleName() + " " + totalTicks;
        }
    }

    public class WorldInstructions {

        public void showSection(Selection selection, Direction fadeInDirection) {
            // The fade-in direction is ignored and the section appears at once, while Ponder fades
            // it in from that side over several ticks.
            addInstruction(PonderInstruction.simple("showSection", s -> s.getBaseWorldSection().merge(selection)));
        }

        /** Shows the selection as its own element, which the returned link moves later. */
        public ElementLink<WorldSectionElement> showIndependentSection(Selection selection, Direction fadeInDirection) {
            ElementLink<WorldSectionElement> link = new ElementLink<>();
            // As with showSection, the direction is ignored and the element is visible from the
            // tick this runs, with no fade-in as Ponder has.
            addInstruction(PonderInstruction.simple("showIndependentSection", s -> {
                WorldSectionElement element = new WorldSectionElement(selection);
                element.setVisible(true);
                s.linkElement(link, element);
            }));
            return link;
        }

        public void moveSection(ElementLink<WorldSectionElement> link, Vec3 offset, int duration) {
            addInstruction(new AnimateElementInstruction<>(link, offset, duration,
                    (section, value) -> section.setAnimatedOffset(value, false), WorldSectionElement::getAnimatedOffset));
        }

        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            // spawnParticles is ignored here, while Ponder shows block-breaking particles for the
            // replaced block when it is true.
            addInstruction(PonderInstruction.simple("setBlock " + pos,
                    s -> s.getWorld().setBlock(pos, state, Level.UPDATE_CLIENTS)));
        }

        /** Puts the state where the selection holds a block; air stays. */
        public void replaceBlocks(Selection selection, BlockState state, boolean spawnParticles) {
            // spawnParticles is ignored here too, so no particles appear for the replaced blocks.
            addInstruction(PonderInstruction.simple("replaceBlocks", s -> {
                for (BlockPos pos : selection)
                    if (!s.getWorld().getBlockState(pos).isAir())
                        s.getWorld().setBlock(pos, state, Level.UPDATE_CLIENTS);
            }));
        }

        /** Puts back the blocks the scene began with. */
        public void restoreBlocks(Selection selection) {
            addInstruction(PonderInstruction.simple("restoreBlocks", s -> {
                for (BlockPos pos : selection)
                    s.getWorld().restore(pos);
            }));
        }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> modifier, boolean spawnParticles) {
            // spawnParticles is ignored here as well.
            addInstruction(PonderInstruction.simple("modifyBlock " + pos, s -> s.getWorld()
                    .setBlock(pos, modifier.apply(s.getWorld().getBlockState(pos)), Level.UPDATE_CLIENTS)));
        }

        /** Acts on the block entity at pos when it is of the given class. */
        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> modifier) {
            addInstruction(PonderInstruction.simple("modifyBlockEntity " + pos, s -> {
                BlockEntity blockEntity = s.getWorld().getBlockEntity(pos);
                if (type.isInstance(blockEntity))
                    modifier.accept(type.cast(blockEntity));
            }));
        }
    }

    public class OverlayInstructions {

        public TextElementBuilder showText(int duration) {
            TextWindowElement text = new TextWindowElement();
            addInstruction(new ShowOverlayInstruction(text, duration));
            return text;
        }

        public InputWindowElement showControls(Vec3 target, Pointing direction, int duration) {
            InputWindowElement input = new InputWindowElement(target, direction);
            addInstruction(new ShowOverlayInstruction(input, duration));
            return input;
        }

        public void chaseBoundingBoxOutline(PonderPalette color, Object slot, AABB box, int duration) {
            addInstruction(new ShowOverlayInstruction(OutlineElement.box(color, slot, box), duration));
        }

        public void showLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
            addInstruction(new ShowOverlayInstruction(OutlineElement.line(color, start, end), duration));
        }
    }

    public class EffectInstructions {

        public void indicateSuccess(BlockPos pos) {
            addInstruction(PonderInstruction.simple("indicateSuccess " + pos,
                    s -> s.indicateSuccess(pos)));
        }
    }
}
