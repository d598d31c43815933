// Stand-in for Minecraft: the vanilla attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {

    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE =
            Holder.direct(new Attribute("attribute.name.player.block_interaction_range", 4.5));

    private Attributes() {
    }
}
