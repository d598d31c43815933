// Stand-in for Minecraft: an item stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ItemEntity extends Entity {

    public static final EntityType<ItemEntity> TYPE = new EntityType<>((type, level) -> new ItemEntity(level, 0, 0, 0, ItemStack.EMPTY),
            MobCategory.MISC, 0.25F, 0.25F);

    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(TYPE, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double dx, double dy, double dz) {
        this(level, x, y, z, item);
        setDeltaMovement(dx, dy, dz);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    /**
     * The game's item motion, plainly: gravity before the move, drag after it. An item falling into a
     * block with a collision shape comes to rest on top of it, and slides to a stop there.
     */
    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        Vec3 motion = getDeltaMovement().add(0, -0.04, 0);
        Vec3 next = position().add(motion);
        BlockPos inside = BlockPos.containing(next);
        VoxelShape shape = level().getBlockState(inside).getCollisionShape(level(), inside);
        Vec3 local = next.subtract(inside.getX(), inside.getY(), inside.getZ());
        if (motion.y < 0 && shape.toAabbs().stream().anyMatch(box -> box.contains(local))) {
            next = new Vec3(next.x, inside.getY() + shape.bounds().maxY, next.z);
            motion = new Vec3(motion.x * 0.6, 0, motion.z * 0.6);
        }
        setPos(next);
        setDeltaMovement(motion.scale(0.98));
    }
}
