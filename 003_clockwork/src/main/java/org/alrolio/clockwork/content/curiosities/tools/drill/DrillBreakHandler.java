package org.alrolio.clockwork.content.curiosities.tools.drill;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "vs_clockwork")
public final class DrillBreakHandler {
    
    private DrillBreakHandler() {}

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Never widen a break that another listener has already vetoed.
        if (event.isCanceled()) return;

        Player player = event.getPlayer();
        // Sneaking mines only the single block.
        if (player == null || player.isShiftKeyDown()) return;

        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof HandheldDrillItem drill)) return;

        // Only the server breaks the extra blocks. destroyBlock does not post a BreakEvent, so
        // this handler is not re-entered.
        if (event.getLevel() instanceof Level level && !level.isClientSide) {
            drill.cw$minePlane(level, event.getPos(), player);
        }
    }
}
