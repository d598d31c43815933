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

    /** Set while a plane is mined, so the break events of its extra blocks do not widen again. */
    private static boolean miningPlane;

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Never widen a break that another listener has already vetoed.
        if (event.isCanceled()) return;

        Player player = event.getPlayer();
        // Sneaking mines only the single block.
        if (player == null || player.isShiftKeyDown()) return;

        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof HandheldDrillItem drill)) return;

        // Only the server breaks the extra blocks. Each of them posts a BreakEvent of its own,
        // which this handler then leaves alone.
        if (event.getLevel() instanceof Level level && !level.isClientSide && !miningPlane) {
            miningPlane = true;
            try {
                drill.cw$minePlane(level, event.getPos(), player);
            } finally {
                miningPlane = false;
            }
        }
    }
}
