/*
 * Drives one blade controller through its whole use in a test level: it is placed on a wanderlite
 * block, fed blades, has one taken back, is rendered and is then broken. The steps must run in
 * this order, because each check counts on the controller's bladeData as the step before left it.
 * The render check expects the five blades left after the take-back, and the drop check expects
 * those same five.
 */
package org.alrolio.clockwork.content.contraptions.propeller.blades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.propeller.blades.client.BladeControllerRenderer;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The blade controller takes up to six blades, gives the last one back, draws each and drops them when broken (job P4). */
class BladeControllerTest {

    @Test
    void bladesAreMountedTakenBackDrawnAndDropped() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        BlockPos pos = new BlockPos(2, 1, 0);
        // The controller is placed against the up face of the block below pos, and it is then read
        // back as a block entity at pos.
        level.setBlockAndUpdate(pos.below(), CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        TestGame.place(player, CWContraptionsIndex.BLADE_CONTROLLER.get(), pos.below(), Direction.UP);
        ItemStack blades = new ItemStack(CWContraptionsIndex.PROPELLER_BLADE.get(), 7);
        // Seven uses with a stack of seven blades, but the controller holds six. The seventh use
        // must leave one blade in the stack, and the next two asserts check that.
        for (int i = 0; i < 7; i++) {
            TestGame.use(player, blades, pos, Direction.UP);
        }
        assertEquals(1, blades.getCount());
        BladeControllerBlockEntity controller = (BladeControllerBlockEntity) level.getBlockEntity(pos);
        assertEquals(6, controller.bladeData().size());

        // Sneaking with an empty hand takes a blade back. The shift flag is cleared right after,
        // so the later actions are not sneaking uses.
        player.setShiftKeyDown(true);
        TestGame.use(player, ItemStack.EMPTY, pos, Direction.UP);
        player.setShiftKeyDown(false);
        assertEquals(5, controller.bladeData().size());
        // The blade taken back must appear in the player's main inventory.
        assertTrue(player.getInventory().items.stream().anyMatch(stack -> stack.is(CWContraptionsIndex.PROPELLER_BLADE.get())));

        // The count of renders for the tip partial is read before rendering, so the check below
        // counts only this render call's draws, one per mounted blade, which makes five.
        int tips = CachedBuffers.partial(BladePartials.BLADE_TIP, controller.getBlockState()).renders().size();
        new BladeControllerRenderer(new BlockEntityRendererProvider.Context())
                .render(controller, 0.0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0, 0);
        assertEquals(tips + 5, CachedBuffers.partial(BladePartials.BLADE_TIP, controller.getBlockState()).renders().size());

        // The main hand is emptied before destroyBlock. The drop count expects one item entity per
        // blade still mounted: five, not the six mounted at first.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.gameMode.destroyBlock(pos);
        assertEquals(5, level.getEntities().stream().filter(entity -> entity instanceof ItemEntity item
                && item.getItem().is(CWContraptionsIndex.PROPELLER_BLADE.get())).count());
    }
}
