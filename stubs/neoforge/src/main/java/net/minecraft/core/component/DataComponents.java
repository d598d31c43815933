// Stand-in for Minecraft: the vanilla data component types the mod uses.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;

public final class DataComponents {

    /** Free-form NBT; it is saved with the stack and sent to clients as its compound tag. */
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            builder -> builder.persistent(CustomData.CODEC).networkSynchronized(StreamCodec.of(
                    (buffer, data) -> ByteBufCodecs.COMPOUND_TAG.encode(buffer, data.copyTag()),
                    buffer -> CustomData.of(ByteBufCodecs.COMPOUND_TAG.decode(buffer)))));

    public static final DataComponentType<JukeboxPlayable> JUKEBOX_PLAYABLE = register("jukebox_playable",
            UnaryOperator.identity());

    /** The lodestone a compass points at. */
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("lodestone_tracker",
            UnaryOperator.identity());

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> settings) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                settings.apply(DataComponentType.builder()).build());
    }
}
