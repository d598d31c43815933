/*
 * Exercises the delivery cannon and chute in a test level. Each case stands a cannon or chute on a
 * chest, fills or tunes it through a test player, and advances the game a set number of ticks. It
 * then checks inventories, item entities, played effects, chat replies, goggle lines or rendered
 * buffers. Tuning is always a player use of a frequency item on the top face of the cannon or
 * chute. The level and player are fields built with the instance, and JUnit makes a new instance
 * for each test method by default, so every case starts from its own level.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllItems;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.CWLogisticsSounds;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.solid.delivery.chute.DeliveryChuteBlockEntity;
import org.alrolio.clockwork.content.logistics.solid.delivery.frequency_slot.FrequencySlotRenderer;
import org.alrolio.clockwork.index.CWItems;
import org.junit.jupiter.api.Test;

/** Delivery cannon, chute and their frequency pairing (jobs D1-D3). */
class DeliveryTest {

    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player(level);

    /** A chest at pos with the block on top of it; returns the chest's inventory. */
    private IItemHandler chestUnder(BlockPos pos, net.minecraft.world.level.block.Block block) {
        // The chest goes at pos and the delivery block at pos.above(). The capability is then
        // asked for at pos with no side, so the handler belongs to the chest below.
        level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        level.setBlockAndUpdate(pos.above(), block.defaultBlockState());
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    /**
     * Adds up the counts of every slot, so coal split over several slots still totals correctly;
     * an inventory with no items gives 0.
     */
    private static int count(IItemHandler inventory) {
        int count = 0;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            count += inventory.getStackInSlot(slot).getCount();
        }
        return count;
    }

    /**
     * The use is aimed at pos on its up face, so callers pass the cannon or chute position, one
     * block above its chest.
     */
    private void tune(BlockPos pos, ItemStack frequency) {
        TestGame.use(player, frequency, pos, Direction.UP);
    }

    @Test
    void cannonFiresAChestOfItemsToThePairedChuteWhoseChestReceivesThem() {
        // The cannon sits at (0,1,0) and the chute at (20,1,6); both are tuned with a wanderlite
        // crystal, so they share one frequency.
        IItemHandler source = chestUnder(BlockPos.ZERO, CWGasIndex.DELIVERY_CANNON.get());
        IItemHandler target = chestUnder(new BlockPos(20, 0, 6), CWGasIndex.DELIVERY_CHUTE.get());
        // Putting the coal in slot 3 checks that the cannon empties slots other than the first
        // one.
        source.insertItem(3, new ItemStack(Items.COAL, 10), false);
        tune(BlockPos.ZERO.above(), new ItemStack(CWItems.WANDERLITE_CRYSTAL.get()));
        tune(new BlockPos(20, 1, 6), new ItemStack(CWItems.WANDERLITE_CRYSTAL.get()));

        // Within 60 ticks all 10 coal must leave the source chest and arrive in the target chest.
        // The THWOOM effect shows that a shot was made.
        TestGame.tick(level, 60);
        assertEquals(0, count(source));
        assertEquals(10, count(target));
        assertTrue(level.effects().stream().anyMatch(effect -> effect.type() == CWLogisticsSounds.THWOOM));
    }

    @Test
    void cannonAimsAtAChuteOnAShipWhereTheShipIsInTheWorld() {
        // Neither the cannon nor the chute is tuned in this case, and the delivery is still
        // expected.
        IItemHandler source = chestUnder(BlockPos.ZERO, CWGasIndex.DELIVERY_CANNON.get());
        BlockPos chest = new BlockPos(12, 0, 0);
        chestUnder(chest, CWGasIndex.DELIVERY_CHUTE.get());
        // The chest and the chute above it become one sub-level anchored at the chest. The chest
        // is then looked up through the ship's plot rather than at (12,0,0).
        ServerSubLevel ship = SubLevelAssemblyHelper.assembleBlocks(level, chest, List.of(chest, chest.above()),
                BoundingBox3i.from(List.of(chest, chest.above())));
        source.insertItem(0, new ItemStack(Items.COAL, 6), false);
        TestGame.tick(level, 60);
        // The plot's first block is read as the chest; 6 coal there means the cannon aimed at the
        // ship where it sits in the world, and the items reached its plot.
        BlockPos plotChest = ship.getPlot().getBlocks().get(0);
        assertEquals(6, count(level.getCapability(Capabilities.ItemHandler.BLOCK, plotChest, null)));
    }

    @Test
    void cannonKeepsItsStackForAnotherFrequencyOrAChuteOutOfRangeAndDropsItWhenBroken() {
        // The near chute, 10 away, is tuned to sugar, a different frequency. The far chute, 40
        // away, matches the crystal but is expected to be out of range.
        IItemHandler source = chestUnder(BlockPos.ZERO, CWGasIndex.DELIVERY_CANNON.get());
        IItemHandler near = chestUnder(new BlockPos(10, 0, 0), CWGasIndex.DELIVERY_CHUTE.get());
        IItemHandler far = chestUnder(new BlockPos(0, 0, 40), CWGasIndex.DELIVERY_CHUTE.get());
        source.insertItem(0, new ItemStack(Items.COAL, 5), false);
        tune(BlockPos.ZERO.above(), new ItemStack(CWItems.WANDERLITE_CRYSTAL.get()));
        tune(new BlockPos(10, 1, 0), new ItemStack(Items.SUGAR));
        tune(new BlockPos(0, 1, 40), new ItemStack(CWItems.WANDERLITE_CRYSTAL.get()));

        // After 40 ticks neither chest has anything, and no item entity exists within 50 blocks,
        // so nothing was fired or spilled.
        TestGame.tick(level, 40);
        assertEquals(0, count(near) + count(far));
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(-50, -50, -50, 50, 50, 50)).isEmpty());
        // An empty-hand use on the cannon makes it report its held stack in chat, read back
        // through last().
        TestGame.use(player, ItemStack.EMPTY, BlockPos.ZERO.above(), Direction.UP);
        assertTrue(last(player).getString().startsWith("Delivery Cannon: 5x "));

        // Breaking the cannon must drop the 5 coal it held as an item entity within a block of it.
        player.gameMode.destroyBlock(BlockPos.ZERO.above());
        List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class, new AABB(BlockPos.ZERO.above()).inflate(1));
        assertTrue(dropped.stream().anyMatch(item -> item.getItem().is(Items.COAL) && item.getItem().getCount() == 5));
    }

    @Test
    void clearedCannonFrequencyFiresAtAnyChute() {
        // The cannon is tuned to wanderlite and the chute to sugar, so at first the two do not
        // match.
        IItemHandler source = chestUnder(BlockPos.ZERO, CWGasIndex.DELIVERY_CANNON.get());
        IItemHandler target = chestUnder(new BlockPos(8, 0, 0), CWGasIndex.DELIVERY_CHUTE.get());
        source.insertItem(0, new ItemStack(Items.COAL, 4), false);
        tune(BlockPos.ZERO.above(), new ItemStack(CWItems.WANDERLITE_CRYSTAL.get()));
        tune(new BlockPos(8, 1, 0), new ItemStack(Items.SUGAR));
        // After 5 mismatched ticks, a sneaking empty-hand use on the cannon clears its frequency.
        // The next 40 ticks must then bring all 4 coal to the sugar chute.
        TestGame.tick(level, 5);
        player.setShiftKeyDown(true);
        TestGame.use(player, ItemStack.EMPTY, BlockPos.ZERO.above(), Direction.UP);
        TestGame.tick(level, 40);
        assertEquals(4, count(target));
    }

    @Test
    void chuteCatchesDroppedItemsAndFlagsABlockedOutputUntilAChestIsBelow() {
        // The chute stands over air at (0,1,0). One item entity starts above it at y 2.2, and one
        // starts inside its block space at y 1.5.
        BlockPos chute = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(chute, CWGasIndex.DELIVERY_CHUTE.getDefaultState());
        level.addFreshEntity(new ItemEntity(level, 0.5, 2.2, 0.5, new ItemStack(Items.COAL, 3)));
        level.addFreshEntity(new ItemEntity(level, 0.5, 1.5, 0.5, new ItemStack(Items.COAL, 2)));
        // One tick is enough to catch both entities. The goggle lines then show 5x held and an
        // obstructed output, since nothing is below to receive them.
        TestGame.tick(level, 1);
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(chute).inflate(2)).isEmpty());
        DeliveryChuteBlockEntity be = (DeliveryChuteBlockEntity) level.getBlockEntity(chute);
        List<Component> goggles = new ArrayList<>();
        be.addToGoggleTooltip(goggles, false);
        assertTrue(goggles.stream().anyMatch(line -> line.getString().contains("5x")));
        assertTrue(goggles.stream().anyMatch(line -> line.getString().contains("obstructed")));

        // With a chest placed under it, the chute empties all 5 coal into the chest on the next
        // tick.
        level.setBlockAndUpdate(chute.below(), Blocks.CHEST.defaultBlockState());
        TestGame.tick(level, 1);
        assertEquals(5, count(level.getCapability(Capabilities.ItemHandler.BLOCK, chute.below(), null)));
    }

    @Test
    void chuteFrequencyIsSavedByItsSlotAndClearedBySneakClick() {
        BlockPos chute = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(chute, CWGasIndex.DELIVERY_CHUTE.getDefaultState());
        // The chute is tuned with a stack of 7 sugar, yet the loaded copy holds a frequency of
        // count 1.
        tune(chute, new ItemStack(Items.SUGAR, 7));
        DeliveryChuteBlockEntity be = (DeliveryChuteBlockEntity) level.getBlockEntity(chute);
        // A new block entity of the same type loads the saved tag, as a reload would.
        DeliveryChuteBlockEntity copy = (DeliveryChuteBlockEntity) CWGasIndex.DELIVERY_CHUTE_BE.get()
                .create(chute, be.getBlockState());
        copy.loadWithComponents(be.saveWithoutMetadata(null), null);
        assertTrue(copy.hasFrequency(new ItemStack(Items.SUGAR)));
        assertEquals(1, copy.frequency().getCount());

        // Sneaking with an empty hand clears the frequency; afterwards even an empty stack does
        // not count as a match.
        player.setShiftKeyDown(true);
        TestGame.use(player, ItemStack.EMPTY, chute, Direction.UP);
        assertTrue(be.frequency().isEmpty());
        assertTrue(!be.hasFrequency(ItemStack.EMPTY));
    }

    @Test
    void chuteFrequencyIsDrawnInItsValueBoxUnlessHoldingAWrenchOrFarAway() {
        // Runs on the client level, and the slot's frequency is set directly, without a player.
        BlockPos pos = new BlockPos(3, 70, 3);
        TestGame.GAME.clientLevel().setBlockAndUpdate(pos, CWGasIndex.DELIVERY_CHUTE.getDefaultState());
        DeliveryChuteBlockEntity chute = (DeliveryChuteBlockEntity) TestGame.GAME.clientLevel().getBlockEntity(pos);
        chute.getFrequencySlot().setFrequency(new ItemStack(Items.SUGAR));
        Minecraft minecraft = Minecraft.getInstance();
        FrequencySlotRenderer renderer = new FrequencySlotRenderer(new BlockEntityRendererProvider.Context());
        // There are three passes. Pass 0 has an empty hand and the camera 2 above the chute. Pass
        // 1 holds a wrench with the camera 2 above. Pass 2 has an empty hand with the camera 100
        // above. Only pass 0 may draw anything.
        int[] drawn = new int[3];
        for (int i = 0; i < 3; i++) {
            minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, i == 1 ? AllItems.WRENCH.asStack() : ItemStack.EMPTY);
            minecraft.gameRenderer.getMainCamera().setPosition(Vec3.atCenterOf(pos).add(0, i == 2 ? 100 : 2, 0));
            MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
            renderer.render(chute, 0, new PoseStack(), buffer, 0, 0);
            buffer.endBatch();
            drawn[i] = buffer.drawn().size();
        }
        assertTrue(drawn[0] > 0);
        assertEquals(0, drawn[1] + drawn[2]);
    }

    /**
     * The chat line sent most recently to the player, used to read the cannon's status reply.
     */
    private static Component last(ServerPlayer player) {
        return player.messages().get(player.messages().size() - 1);
    }
}
