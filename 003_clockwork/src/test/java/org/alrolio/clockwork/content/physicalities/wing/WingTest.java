/*
 * Tests wing and flap blocks. flyOneTick turns one block into a sub-level in a fresh level, sets
 * its velocity, and returns the velocity after one tick; the first case compares that result with
 * a lift-over-drag formula. Other cases check that neighbouring wings set their connection
 * properties and that a wing item used on a wing places beside it. One case follows a dyed wing's
 * colour from the item to the server block entity, through a dye blend, to the client block entity
 * and its renderer, and back into the pick-block and dropped items. The colour case uses the
 * shared game's level and player and puts the player's pitch back at the end.
 */
package org.alrolio.clockwork.content.physicalities.wing;

import static org.alrolio.clockwork.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.physicalities.wing.client.WingColorRenderer;
import org.alrolio.clockwork.index.CWBlocks;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** Wings and flaps: lift and drag on a moving sub-level, joining, dyeing and colour sync (jobs F1, F2). */
class WingTest {

    /** A lone block of the given kind, flying at the given velocity; returns its velocity after one tick. */
    private static Vector3d flyOneTick(Block block, Vector3d velocity) {
        // The block is placed alone at y 64 and becomes a one-block sub-level.
        ServerLevel level = TestGame.level();
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        ServerSubLevel ship = SubLevelAssemblyHelper.assembleBlocks(level, pos, List.of(pos), BoundingBox3i.from(List.of(pos)));
        ship.getRigidBody().setVelocities(velocity, new Vector3d());
        TestGame.tick(level, 1);
        // The velocity after one tick is read into a new vector.
        return ship.getRigidBody().getLinearVelocity(new Vector3d());
    }

    @Test
    void camberedWingGetsLiftAndDragWhileFlapGetsDragOnly() {
        // Flying at 10 along x, drag must lower the x speed.
        Vector3d wing = flyOneTick(CWKineticsIndex.WING.get(), new Vector3d(10, 0, 0));
        assertTrue(wing.x < 10, "drag slows the ship");
        // The 10 degree camber lifts along the wing's facing (up), with lift over drag C_L / C_D:
        // C_L = 2 pi alpha, C_D = 0.01 + 0.01 C_L^2.
        double cl = 2 * Math.PI * WingBlock.CAMBER_ATTACKING_BIAS;
        // Lift is the gain in y and drag the loss in x, so wing.y / (10 - wing.x) must equal C_L /
        // C_D. If the bias is 10 degrees in radians (about 0.1745), then C_L is about 1.097, C_D
        // about 0.0220, and the ratio about 49.8.
        assertEquals(cl / (0.01 + 0.01 * cl * cl), wing.y / (10 - wing.x), 1.0e-6);

        Vector3d flap = flyOneTick(CWKineticsIndex.FLAP.get(), new Vector3d(10, 0, 0));
        assertTrue(flap.x < 10);
        // A flap gets no lift, so its y speed stays zero.
        assertEquals(0.0, flap.y, 1.0e-12);

        // Climbing straight along its facing, the wing meets the air flat on and is held back.
        assertTrue(flyOneTick(CWKineticsIndex.WING.get(), new Vector3d(0, 10, 0)).y < 10, "the air resists the climb");
    }

    @Test
    void sameKindNeighboursInTheWingPlaneJoin() {
        ServerLevel level = TestGame.level();
        BlockPos pos = new BlockPos(0, 1, 0);
        // A wing goes east of pos, a wing above it, and a flap to the west; pos's connection
        // properties are read after all three.
        level.setBlockAndUpdate(pos, CWKineticsIndex.WING.getDefaultState());
        level.setBlockAndUpdate(pos.east(), CWKineticsIndex.WING.getDefaultState());
        level.setBlockAndUpdate(pos.above(), CWKineticsIndex.WING.getDefaultState());
        level.setBlockAndUpdate(pos.west(), CWKineticsIndex.FLAP.getDefaultState());
        assertTrue(level.getBlockState(pos).getValue(ConnectedWingBlock.EAST));
        // Along the wing's own axis and towards a flap there is no joint.
        assertFalse(level.getBlockState(pos).getValue(ConnectedWingBlock.UP));
        assertFalse(level.getBlockState(pos).getValue(ConnectedWingBlock.WEST));
    }

    @Test
    void dyedWingKeepsItsColourFromItemToBlockToClientAndBack() {
        // The shared game is used so the colour can be followed to the client. A pitch of 90
        // points the player straight down for the placement, and it is reset at the end.
        ServerLevel level = GAME.level();
        ServerPlayer player = GAME.player();
        player.setXRot(90);
        BlockPos floor = new BlockPos(40, 0, 40), pos = floor.above();
        level.setBlockAndUpdate(floor, CWBlocks.BALLOON_CASING.getDefaultState());
        // A wing is also set at pos on the client level, where its client block entity is read
        // later.
        GAME.clientLevel().setBlockAndUpdate(pos, CWKineticsIndex.WING.getDefaultState());

        ItemStack red = new ItemStack(CWKineticsIndex.WING.get());
        DyedWingBlockItem.setColor(red, 0xFF0000);
        // A use on the top of the casing places the red wing at pos, facing UP.
        TestGame.use(player, red, floor, Direction.UP);
        WingColorBlockEntity wing = (WingColorBlockEntity) level.getBlockEntity(pos);
        assertEquals(Direction.UP, wing.getBlockState().getValue(ConnectedWingBlock.FACING));
        assertEquals(0xFF0000, wing.getColor());

        // A blue dye blends half-way and is used up.
        ItemStack dye = new ItemStack(new DyeItem(DyeColor.BLUE, new Item.Properties()), 2);
        // Dyeing the placed wing uses one of the two blue dyes. The blend 0x7F007F must then show
        // on both the server and the client block entities.
        TestGame.use(player, dye, pos, Direction.UP);
        assertEquals(0x7F007F, wing.getColor());
        assertEquals(1, dye.getCount());
        WingColorBlockEntity client = (WingColorBlockEntity) GAME.clientLevel().getBlockEntity(pos);
        assertEquals(0x7F007F, client.getColor());
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        new WingColorRenderer(new BlockEntityRendererProvider.Context()).render(client, 0, new PoseStack(), buffer, 0, 0);
        buffer.endBatch();
        // The renderer's first vertex carries the blended colour with full alpha, 0xFF in the top
        // byte.
        assertEquals(0xFF7F007F, buffer.drawn().get(0).vertices().get(0).color);

        // The pick-block stack keeps the blended colour, and so does the item dropped when the
        // block is broken by an empty hand.
        assertEquals(0x7F007F, DyedWingBlockItem.getColor(
                level.getBlockState(pos).getBlock().getCloneItemStack(level.getBlockState(pos), null, level, pos, player)));
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.gameMode.destroyBlock(pos);
        ItemStack drop = level.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).inflate(1))
                .get(0).getItem();
        assertEquals(0x7F007F, DyedWingBlockItem.getColor(drop));
        player.setXRot(0);
    }

    @Test
    void wingItemOnAWingExtendsTheSpanInItsPlane() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        BlockPos pos = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(pos, CWKineticsIndex.WING.getDefaultState());
        ItemStack green = new ItemStack(CWKineticsIndex.WING.get());
        DyedWingBlockItem.setColor(green, 0x00FF00);
        // Clicked on the top face, the new wing still goes beside it, never above.
        TestGame.use(player, green, pos, Direction.UP);
        // Nothing is placed above. The new wing is found among the four horizontal neighbours and
        // carries the item's green.
        assertTrue(level.getBlockState(pos.above()).isAir());
        BlockPos placed = java.util.stream.Stream.of(pos.east(), pos.west(), pos.north(), pos.south())
                .filter(p -> level.getBlockEntity(p) instanceof WingColorBlockEntity).findFirst().orElseThrow();
        assertEquals(0x00FF00, ((WingColorBlockEntity) level.getBlockEntity(placed)).getColor());
    }
}
