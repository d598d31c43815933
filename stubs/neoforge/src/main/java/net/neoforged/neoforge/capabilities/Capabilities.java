// Stand-in for NeoForge: the capabilities NeoForge itself defines.
package net.neoforged.neoforge.capabilities;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {

    private Capabilities() {
    }

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, @Nullable Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);

        static {
            // NeoForge itself gives the vanilla chest its item handler, on every side.
            BLOCK.addProvider(Blocks.CHEST, (level, pos, state, blockEntity, side) ->
                    blockEntity instanceof ChestBlockEntity chest ? chest.getItems() : null);
        }

        private ItemHandler() {
        }
    }
}
