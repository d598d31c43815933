package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.alrolio.clockwork.content.kinetics.sequenced_seat.client.CommandSeatClient;

/**
 * Seat that passes the rider's pressed {@link InputKey}s on to the command seat.
 */
public class CommandSeatEntity extends SeatEntity {

    /** The keys whose state was last sent (client side). */
    private Set<InputKey> previousKeys = Set.of();

    public CommandSeatEntity(final EntityType<?> type, final Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        if (this.level().isClientSide) {
            clientTick();
            return;
        }

        // Discard the seat (rider is dismounted) when there is no longer a command seat
        // block to sit on, or the seat no longer has a passenger.
        final BlockPos pos = this.blockPosition();
        // Kept only while ridden and still inside a command seat block. Otherwise it is removed.
        if (this.isVehicle() && this.level().getBlockState(pos).getBlock() instanceof CommandSeatBlock) {
            return;
        }
        this.discard();
        // Clears the block entity's input so it does not keep the last pressed keys after the seat
        // is gone.
        if (this.level().getBlockEntity(pos) instanceof CommandSeatBlockEntity be) {
            be.updateInput(Set.of());
        }
    }

    /**
     * Sends only when the keys change. A null result sends nothing and leaves previousKeys as it
     * was.
     */
    private void clientTick() {
        final Set<InputKey> keys = CommandSeatClient.collectKeys(this);
        if (keys != null && !keys.equals(this.previousKeys)) {
            this.previousKeys = keys;
            CommandSeatClient.sendInput(this, keys);
        }
    }
}
