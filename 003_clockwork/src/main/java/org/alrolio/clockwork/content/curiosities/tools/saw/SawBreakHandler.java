package org.alrolio.clockwork.content.curiosities.tools.saw;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Fells trunks upward when a saw breaks a block it is the correct tool for,
 * unless the player is sneaking.
 */
@EventBusSubscriber(modid = "vs_clockwork")
public final class SawBreakHandler {

    private SawBreakHandler() {
    }

    /** Set while a trunk is felled, so the break events of its blocks do not start fells of their own. */
    private static boolean felling;

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // A listener that ran earlier may have cancelled the break. Felling then would strip the
        // blocks above a block that stays in place.
        if (event.isCanceled())
            return;
        Player player = event.getPlayer();
        if (player == null || player.isShiftKeyDown())
            return;
        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof HandheldSawItem saw))
            return;
        // Felling happens only when the saw is the proper tool for the broken block's state.
        if (!held.isCorrectToolForDrops(event.getState()))
            return;
        // Block removal and durability loss run only on a server-side Level.
        if (!(event.getLevel() instanceof Level level) || level.isClientSide || felling)
            return;
        felling = true;
        try {
            saw.cw$fellTrunk(level, event.getPos(), event.getState(), player);
        } finally {
            felling = false;
        }
    }
}
