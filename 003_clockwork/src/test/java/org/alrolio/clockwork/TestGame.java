package org.alrolio.clockwork;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Starts the mod once per test run through the stand-in loader (client side, which also runs the
 * server), and gives each test a level of its own and a player in it.
 */
public final class TestGame {

    public static final StandInLauncher.LaunchedMod GAME = StandInLauncher.launch(ClockworkMod.class, Dist.CLIENT);

    private static final AtomicInteger LEVELS = new AtomicInteger();

    private TestGame() {
    }

    /** Registered for every test class (junit-platform.properties): the mod is started before any test. */
    public static final class Started implements BeforeAllCallback {
        @Override
        public void beforeAll(ExtensionContext context) {
            GAME.mod();
        }
    }

    /**
     * A new, empty server level; its own dimension keeps per-dimension state (gas networks) apart. It
     * knows the recipes the loader read from the mod's data, in a copy that takes a test's own recipes.
     */
    public static ServerLevel level() {
        ResourceKey<Level> dimension = ResourceKey.create(Level.DIMENSION_REGISTRY,
                ResourceLocation.fromNamespaceAndPath("test", "level_" + LEVELS.incrementAndGet()));
        RecipeManager recipes = new RecipeManager();
        GAME.level().getRecipeManager().getRecipes().forEach(recipes::add);
        return new ServerLevel(dimension, recipes);
    }

    /** A survival player standing at the origin of the level. */
    public static ServerPlayer player(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        return player;
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /** The player right-clicks the face of the block at pos holding the item (EMPTY for a bare hand). */
    public static InteractionResult use(ServerPlayer player, ItemStack held, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        Vec3 hit = Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
        return player.gameMode.useItemOn(player, player.serverLevel(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(hit, face, pos, false));
    }

    /** Places the item's block against the given face of the block at against, as a player would. */
    public static InteractionResult place(ServerPlayer player, ItemLike item, BlockPos against, Direction face) {
        return use(player, new ItemStack(item), against, face);
    }
}
