// Stand-in for NeoForge: posted on the mod bus for mods to tell which blocks expose which capabilities.
package net.neoforged.neoforge.capabilities;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {

    /** Asked for each block the type is valid for, when a block entity of exactly this type stands there. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
                                                                    BlockEntityType<BE> type,
                                                                    ICapabilityProvider<? super BE, C, T> provider) {
        for (Block block : type.getValidBlocks()) {
            capability.addProvider(block, (level, pos, state, blockEntity, context) ->
                    blockEntity != null && blockEntity.getType() == type
                            ? provider.getCapability((BE) blockEntity, context) : null);
        }
    }
}
