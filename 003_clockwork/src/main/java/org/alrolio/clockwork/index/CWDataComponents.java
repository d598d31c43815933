/*
 * Registers an integer data component named blade_length under vs_clockwork through a
 * DeferredRegister. register must be called with the mod event bus for the component type to
 * exist.
 */
package org.alrolio.clockwork.index;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CWDataComponents {

    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "vs_clockwork");

    /**
     * The value is saved to disk with Codec.INT and sent to clients as a VAR_INT, so both the
     * saved and the synced forms carry the same integer.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> BLADE_LENGTH =
            COMPONENTS.register("blade_length",
                    () -> DataComponentType.<Integer>builder()
                            .persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
                            .build()
            );

    private CWDataComponents() {
    }

    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
    }
}
