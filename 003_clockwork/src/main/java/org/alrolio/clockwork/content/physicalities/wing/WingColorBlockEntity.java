package org.alrolio.clockwork.content.physicalities.wing;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Holds the dye colour of a wing or flap, as a packed 0xRRGGBB value; -1 means undyed.
 */
public class WingColorBlockEntity extends SmartBlockEntity {
    private static final String NBT_COLOR = "Color";

    private int color = -1;

    public WingColorBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
    }

    public int getColor() {
        return this.color;
    }

    /**
     * On the server the new colour is also sent to the players tracking this chunk; the client
     * copy would otherwise keep the old colour until the chunk is sent again. The client side
     * (dyeing prediction, or the packet itself) only stores it.
     */
    public void setColor(final int color) {
        this.color = color;
        this.setChanged();
        if (this.level instanceof final ServerLevel serverLevel) {
            PacketDistributor.sendToPlayersTrackingChunk(serverLevel, new ChunkPos(this.worldPosition),
                    new WingColorSyncPacket(this.worldPosition, color));
        }
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt(NBT_COLOR, this.color);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A tag without the key is an undyed wing, not black (which getInt would give).
        this.color = tag.contains(NBT_COLOR) ? tag.getInt(NBT_COLOR) : -1;
    }
}
