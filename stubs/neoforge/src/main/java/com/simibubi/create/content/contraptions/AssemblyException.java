// Stand-in for Create: why a contraption could not be assembled, shown to players.
package com.simibubi.create.content.contraptions;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class AssemblyException extends Exception {

    public final Component component;

    public AssemblyException(Component component) {
        super(component.getString());
        this.component = component;
    }

    /** Stores the exception's text in the tag, or nothing for none. */
    public static void write(CompoundTag compound, HolderLookup.Provider registries, @Nullable AssemblyException exception) {
        if (exception != null) {
            compound.putString("LastException", exception.component.getString());
        }
    }

    @Nullable
    public static AssemblyException read(CompoundTag compound, HolderLookup.Provider registries) {
        return compound.contains("LastException")
            ? new AssemblyException(Component.literal(compound.getString("LastException"))) : null;
    }
}
