// Stand-in for Create: the invisible entity a rider sits on in a seat block.
package com.simibubi.create.content.contraptions.actors.seat;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SeatEntity extends Entity {

    public SeatEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** A seat is a small box inside its block. */
    public static <T extends Entity> EntityType.Builder<T> build(EntityType.Builder<T> builder) {
        return builder.sized(0.25f, 0.35f);
    }

    /** Draws nothing: the seat is invisible. */
    public static class Render extends EntityRenderer<SeatEntity> {

        public Render(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public ResourceLocation getTextureLocation(SeatEntity entity) {
            return null;
        }
    }
}
