// Stand-in for Create: Create's scene builder, which writes into the same scene as the builder it wraps.
package com.simibubi.create.foundation.ponder;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.foundation.PonderSceneBuilder;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.minecraft.core.BlockPos;

public class CreateSceneBuilder extends PonderSceneBuilder {

    private final WorldInstructions world = new WorldInstructions();

    public CreateSceneBuilder(SceneBuilder builder) {
        super(builder.getScene());
    }

    @Override
    public WorldInstructions world() {
        return world;
    }

    /** Ponder's world instructions, plus Create's kinetic ones. */
    public class WorldInstructions extends PonderSceneBuilder.WorldInstructions {

        /** Sets the speed of every kinetic block entity in the selection; a scene's world runs no network. */
        public void setKineticSpeed(Selection selection, float speed) {
            addInstruction(PonderInstruction.simple("setKineticSpeed " + speed, s -> {
                for (BlockPos pos : selection)
                    if (s.getWorld().getBlockEntity(pos) instanceof KineticBlockEntity kinetic)
                        kinetic.setSpeed(speed);
            }));
        }
    }
}
