// Stand-in for Ponder: a tag that groups components in the index. A tag that components are added to
// without being registered here (another plugin's) keeps them all the same.
package net.createmod.ponder.foundation;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class PonderTag {

    private final ResourceLocation id;
    private final Set<ResourceLocation> components = new LinkedHashSet<>();
    private boolean registered;
    private boolean inIndex;
    private ItemLike icon;
    private String title;
    private String description;

    public PonderTag(ResourceLocation id) {
        this.id = id;
    }

    void define(boolean inIndex, ItemLike icon, String title, String description) {
        this.registered = true;
        this.inIndex = inIndex;
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Set<ResourceLocation> getComponents() {
        return components;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isInIndex() {
        return inIndex;
    }

    public ItemLike getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
