// Stand-in for Ponder: a scene, with its id and title, the world it shows and the instructions its
// storyboard recorded. Ticking plays the instructions in order; what they showed stays readable.
package net.createmod.ponder.foundation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.PonderElement;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.foundation.element.OutlineElement;
import net.createmod.ponder.foundation.element.TextWindowElement;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.createmod.ponder.foundation.level.PonderLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class PonderScene {

    private final ResourceLocation schematic;
    private ResourceLocation id;
    private String title = "";
    private final PonderLevel world = new PonderLevel();
    private final List<PonderInstruction> instructions = new ArrayList<>();
    private Deque<PonderInstruction> pending;
    private final List<PonderInstruction> active = new ArrayList<>();
    private final Map<ElementLink<?>, PonderElement> linked = new HashMap<>();
    private final WorldSectionElement baseWorldSection = new WorldSectionElement(new Selection(List.of()));
    private final List<PonderElement> overlays = new ArrayList<>();
    private final List<Integer> keyframes = new ArrayList<>();
    private final List<BlockPos> successes = new ArrayList<>();
    private int basePlateOffsetX;
    private int basePlateOffsetZ;
    private int basePlateSize;
    private float yOffset;
    private boolean finished;
    private int currentTime;

    /** The id stays the schematic's location until the storyboard gives the scene its title. */
    public PonderScene(ResourceLocation schematic) {
        this.schematic = schematic;
        this.id = schematic;
        setBasePlate(0, 0, 5);
        world.loadSchematic(schematic);
        baseWorldSection.setVisible(true);
    }

    public ResourceLocation getId() {
        return id;
    }

    public ResourceLocation getSchematic() {
        return schematic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String sceneId, String title) {
        this.id = ResourceLocation.fromNamespaceAndPath(schematic.getNamespace(), sceneId);
        this.title = title;
    }

    public void setBasePlate(int xOffset, int zOffset, int size) {
        basePlateOffsetX = xOffset;
        basePlateOffsetZ = zOffset;
        basePlateSize = size;
        world.buildPlate(xOffset, zOffset, size);
    }

    public int getBasePlateOffsetX() {
        return basePlateOffsetX;
    }

    public int getBasePlateOffsetZ() {
        return basePlateOffsetZ;
    }

    public int getBasePlateSize() {
        return basePlateSize;
    }

    public PonderLevel getWorld() {
        return world;
    }

    public void addInstruction(PonderInstruction instruction) {
        instructions.add(instruction);
    }

    public List<PonderInstruction> getInstructions() {
        return instructions;
    }

    /**
     * One tick: starts the waiting instructions up to the first blocking one (none start while a blocking
     * one runs), ticks the running ones, then the world.
     */
    public void tick() {
        if (pending == null) {
            pending = new ArrayDeque<>(instructions);
            world.snapshot();
        }
        while (!pending.isEmpty() && active.stream().noneMatch(PonderInstruction::isBlocking))
            active.add(pending.poll());
        for (PonderInstruction instruction : List.copyOf(active))
            instruction.tick(this);
        active.removeIf(PonderInstruction::isComplete);
        world.tick();
        currentTime++;
    }

    /** Ticks until every instruction has run. */
    public void playToEnd() {
        do {
            tick();
        } while (!pending.isEmpty() || !active.isEmpty());
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void linkElement(ElementLink<?> link, PonderElement element) {
        linked.put(link, element);
    }

    /** The element behind the link, or null before the instruction that makes it has run. */
    @SuppressWarnings("unchecked")
    public <T extends PonderElement> T resolve(ElementLink<T> link) {
        return (T) linked.get(link);
    }

    public WorldSectionElement getBaseWorldSection() {
        return baseWorldSection;
    }

    /** Shows an overlay; a box outline hides the one shown before under the same slot. */
    public void showOverlay(PonderElement element) {
        if (element instanceof OutlineElement outline && outline.getSlot() != null) {
            for (PonderElement shown : overlays)
                if (shown instanceof OutlineElement other && outline.getSlot().equals(other.getSlot()))
                    other.setVisible(false);
        }
        element.setVisible(true);
        overlays.add(element);
        if (element instanceof TextWindowElement text && text.isKeyFrame())
            addKeyframe();
    }

    /** Every overlay shown so far, in order; those still on screen are visible. */
    public List<PonderElement> getOverlays() {
        return overlays;
    }

    public void addKeyframe() {
        keyframes.add(currentTime);
    }

    public List<Integer> getKeyframes() {
        return keyframes;
    }

    public void indicateSuccess(BlockPos pos) {
        successes.add(pos);
    }

    public List<BlockPos> getIndicatedSuccesses() {
        return successes;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void markAsFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
