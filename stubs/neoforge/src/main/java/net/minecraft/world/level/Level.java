// Stand-in for Minecraft: a level that keeps block states and block entities in maps.
// No chunks, lighting or world generation: every position counts as loaded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor {

    public static final ResourceKey<Registry<Level>> DIMENSION_REGISTRY =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(DIMENSION_REGISTRY, ResourceLocation.withDefaultNamespace("overworld"));

    /** Send the change to clients. */
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create(0L);

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final RecipeManager recipeManager;
    private final LevelChunk chunk = new LevelChunk(this);
    /** Sounds and particles are not played: they are recorded here, oldest first. */
    private final List<Effect> effects = new ArrayList<>();
    private long gameTime;
    /** Time of day in ticks; it runs with the game time but can be set apart from it. */
    private long dayTime;
    private long seed;

    /** A sound or particle the level was asked to play. */
    public record Effect(String kind, Object type, Vec3 pos) {
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RecipeManager recipeManager) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.recipeManager = recipeManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public long getSeed() {
        return seed;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return chunk;
    }

    /** The overworld's build height: blocks stand from y -64 up to, not including, y 320. */
    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < -64 || pos.getY() >= 320;
    }

    /** Writes a state with no calls to any block, as a chunk write does; returns the old state. */
    public BlockState putStateRaw(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        if (state.isAir()) {
            states.remove(pos.immutable());
        } else {
            states.put(pos.immutable(), state);
        }
        return old;
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Full daylight everywhere, and the light a block gives off where it stands. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? 15 : getBlockState(pos).getLightEmission();
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        return entities.stream().filter(entity -> entity.getId() == id && !entity.isRemoved()).findFirst().orElse(null);
    }

    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                out.add(type.cast(entity));
            }
        }
        return out;
    }

    public List<? extends Player> players() {
        return getEntitiesOfClass(Player.class, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7));
    }

    // ---- sounds and particles (recorded) ----

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
                          float pitch) {
        effects.add(new Effect("sound", sound, Vec3.atCenterOf(pos)));
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        effects.add(new Effect("sound", sound, Vec3.atCenterOf(pos)));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        effects.add(new Effect("particle", particle, new Vec3(x, y, z)));
    }

    public List<Effect> effects() {
        return effects;
    }

    // ---- redstone ----

    /** The power the block at pos gives towards its neighbour on the side opposite to direction. */
    public int getSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values()) {
            best = Math.max(best, getSignal(pos.relative(direction), direction));
        }
        return best;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        return getBestNeighborSignal(pos) > 0;
    }

    // ---- block changes ----

    /** Removes the block, dropping its item when asked; returns whether there was a block. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null, 512);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock && this instanceof net.minecraft.server.level.ServerLevel server) {
            // The drops are rolled with the block's entity, which a block may read (a dyed wing keeps its colour).
            for (ItemStack drop : state.getDrops(new net.minecraft.world.level.storage.loot.LootParams.Builder(server)
                    .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_ENTITY, getBlockEntity(pos)))) {
                net.minecraft.world.Containers.dropItemStack(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop);
            }
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
    }

    /** Tells clients the block changed; block entities send their own data, so nothing more happens here. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void scheduleTick(BlockPos pos, Object type, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), type, gameTime + delay));
    }

    public boolean hasScheduledTick(BlockPos pos, Object type) {
        return scheduledTicks.stream().anyMatch(tick -> tick.pos().equals(pos) && tick.type() == type);
    }

    // ---- ray casts ----

    /** The nearest block shape the ray from..to meets, or a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 delta = to.subtract(from);
        int steps = (int) Math.ceil(delta.length() * 4.0) + 1;
        java.util.Set<BlockPos> candidates = new java.util.LinkedHashSet<>();
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.containing(from.add(delta.scale(i / (double) steps)));
            BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1)).forEach(candidates::add);
        }
        BlockHitResult best = null;
        for (BlockPos candidate : candidates) {
            BlockState state = getBlockState(candidate);
            VoxelShape shape = context.block() == ClipContext.Block.COLLIDER
                    ? state.getCollisionShape(this, candidate) : state.getShape(this, candidate);
            BlockHitResult hit = shape.isEmpty() ? null : shape.clip(from, to, candidate);
            if (hit != null && (best == null
                    || hit.getLocation().distanceToSqr(from) < best.getLocation().distanceToSqr(from))) {
                best = hit;
            }
        }
        return best != null ? best : BlockHitResult.miss(to, Direction.getNearest(delta.x, delta.y, delta.z), BlockPos.containing(to));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) {
            old.setRemoved();
        }
    }

    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /**
     * Puts the state at pos. When the block changes, the old block is told it was removed and its block
     * entity goes; the new block is told it was placed and, if it is an {@link EntityBlock}, gets a new
     * block entity. With {@link #UPDATE_NEIGHBORS} the six neighbours are told.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        putStateRaw(pos, state);
        boolean blockChanged = old.getBlock() != state.getBlock();
        if (blockChanged) {
            old.onRemove(this, pos, state, false);
            if (old.hasBlockEntity()) {
                removeBlockEntity(pos);
            }
        } else if (getBlockEntity(pos) != null) {
            getBlockEntity(pos).setBlockState(state);
        }
        if (blockChanged) {
            state.onPlace(this, pos, old, false);
            // onPlace may have changed the state again (a duct connecting its arms): the block entity
            // takes the state that stands now.
            BlockState current = getBlockState(pos);
            if (current.getBlock() == state.getBlock() && state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity existing = getBlockEntity(pos);
                if (existing != null) {
                    existing.setBlockState(current);
                } else {
                    BlockEntity created = entityBlock.newBlockEntity(pos, current);
                    if (created != null) {
                        setBlockEntity(created);
                    }
                }
            }
        }
        if ((flags & UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, state.getBlock());
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
    }

    /** Tells the six neighbours of pos that the block there changed. */
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            getBlockState(neighbor).handleNeighborChanged(this, neighbor, changed, pos, false);
        }
    }

    /**
     * One game tick: due scheduled block ticks run, every block entity whose block gives a ticker is
     * ticked, entities tick, then the clock advances.
     */
    public void tick() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.dueTime() <= gameTime) {
                due.add(tick);
                it.remove();
            }
        }
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (this instanceof net.minecraft.server.level.ServerLevel server && tick.type() == state.getBlock()) {
                state.tick(server, tick.pos(), random);
            }
        }
        for (Entity entity : getEntities()) {
            entity.tick();
        }
        for (BlockEntity blockEntity : blockEntities()) {
            if (!blockEntity.isRemoved()) {
                tickBlockEntity(blockEntity);
            }
        }
        gameTime++;
        dayTime++;
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state,
                    (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }

    /** Asks the providers registered for the block at pos (see RegisterCapabilitiesEvent). */
    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }
}
