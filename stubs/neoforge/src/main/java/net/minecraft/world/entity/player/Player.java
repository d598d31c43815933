// Stand-in for Minecraft: a player, with an inventory, a game mode and the action-bar messages it was sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    public static final EntityType<Player> TYPE = new EntityType<>((type, level) -> null, MobCategory.MISC, 0.6F, 1.8F);

    private final Inventory inventory = new Inventory(this);
    private final List<Component> messages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;
    private final FoodData foodData = new FoodData();

    protected Player(Level level) {
        super(TYPE, level);
    }

    /** Each carried item ticks, as the game's inventory does; the main-hand item is the selected one. */
    @Override
    public void tick() {
        super.tick();
        ItemStack main = getMainHandItem();
        if (!main.isEmpty()) {
            main.getItem().inventoryTick(main, level(), this, 0, true);
        }
        ItemStack offhand = getOffhandItem();
        if (!offhand.isEmpty()) {
            offhand.getItem().inventoryTick(offhand, level(), this, 0, false);
        }
        for (int slot = 0; slot < inventory.items.size(); slot++) {
            ItemStack stack = inventory.items.get(slot);
            if (!stack.isEmpty()) {
                stack.getItem().inventoryTick(stack, level(), this, slot, false);
            }
        }
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return isCreative();
    }

    /** Sneaking: clicks go to the item rather than the block. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public boolean mayBuild() {
        return gameMode == GameType.SURVIVAL || gameMode == GameType.CREATIVE;
    }

    /** Shows the message in chat, or above the hotbar when actionBar is true; the stand-in keeps it. */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Every message this player was shown, oldest first. */
    public List<Component> messages() {
        return messages;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /** Drops the stack as an item entity at the player's position. */
    public ItemEntity drop(ItemStack stack) {
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }
}
