package org.alrolio.clockwork.content.kinetics.sequenced_seat.client;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.CommandSeatBlockEntity;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.CommandSeatEntity;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.InputKey;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.SeatInputPacket;

/**
 * Client-only helpers of the command seat, kept apart so that server code never loads client
 * classes.
 */
public final class CommandSeatClient {

    private CommandSeatClient() {
    }

    public static void openScreen(final CommandSeatBlockEntity seat) {
        Minecraft.getInstance().setScreen(new CommandSeatScreen(seat));
    }

    /**
     * The movement and jump keys the local player holds, or null when that player is not riding
     * this seat, so that a seat nobody here rides sends nothing.
     */
    @Nullable
    public static Set<InputKey> collectKeys(final CommandSeatEntity seat) {
        final Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.player.getVehicle() != seat) {
            return null;
        }
        final Options options = minecraft.options;
        final Set<InputKey> keys = EnumSet.noneOf(InputKey.class);
        if (options.keyUp.isDown()) keys.add(InputKey.FORWARD);
        if (options.keyDown.isDown()) keys.add(InputKey.BACKWARD);
        if (options.keyLeft.isDown()) keys.add(InputKey.LEFT);
        if (options.keyRight.isDown()) keys.add(InputKey.RIGHT);
        if (options.keyJump.isDown()) keys.add(InputKey.JUMP);
        return keys;
    }

    public static void sendInput(final CommandSeatEntity seat, final Set<InputKey> keys) {
        PacketDistributor.sendToServer(new SeatInputPacket(seat.getId(), InputKey.toMask(keys)));
    }
}
