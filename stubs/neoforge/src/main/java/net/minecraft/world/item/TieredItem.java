// Stand-in for Minecraft: an item made of a tool material.
package net.minecraft.world.item;

public class TieredItem extends Item {

    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public Tier getTier() {
        return tier;
    }
}
