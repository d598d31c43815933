// Stand-in for Minecraft: a level that keeps block states and block entities in maps (Level). No chunks, lighting
// or world generation; block entities tick through their block's ticker; sounds and particles are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {

    /** A sound played at a position. */
    public record PlayedSound(@Nullable class_1657 player, double x, double y, double z, class_3414 sound, class_3419 source,
            float volume, float pitch) {
    }

    /** A particle effect sent or added at a position. */
    public record SpawnedParticles(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
    }

    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    private final class_5321<class_1937> dimension;
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<SpawnedParticles> particles = new ArrayList<>();
    private long gameTime;

    protected class_1937(boolean clientSide, class_5321<class_1937> dimension) {
        this.field_9236 = clientSide;
        this.dimension = dimension;
    }

    public static final class_5321<class_2378<class_1937>> DIMENSION = class_5321.method_29180(new class_2960("dimension"));
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(DIMENSION, new class_2960("overworld"));

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public abstract @Nullable MinecraftServer method_8503();

    @Override
    public long method_8510() {
        return gameTime;
    }

    /** The server's time, as a client level takes it from the server's time updates. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** The chunk that holds the position, made on first use. */
    public class_2818 method_8500(class_2338 pos) {
        long key = (long) (pos.method_10263() >> 4) << 32 | (pos.method_10260() >> 4) & 0xFFFFFFFFL;
        return chunks.computeIfAbsent(key, k -> new class_2818(this));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return method_8500(pos).method_8320(pos);
    }

    @Override
    public @Nullable class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public boolean method_24794(class_2338 pos) {
        return pos.method_10264() >= method_31607() && pos.method_10264() < method_31600();
    }

    /**
     * Sets the block: the old block's onRemove and the new one's onPlace run, the block entity is created through
     * EntityBlock, and with flag 1 the neighbours hear of it (and their shapes update unless flag 16).
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Unlike Minecraft, whose setBlock allows 512 steps of recursive shape updates, there is
        // no limit here, and flag 2 is ignored where Minecraft sends the change to clients.
        pos = pos.method_10062();
        if (!method_24794(pos)) return false;
        class_2680 old = method_8500(pos).method_12010(pos, state, (flags & 64) != 0);
        if (old == null) return false;
        old.method_26204().method_9536(old, this, pos, state, (flags & 64) != 0);
        if (state.method_26204() instanceof class_2343 entityBlock) {
            class_2586 existing = blockEntities.get(pos);
            if (existing != null && existing.method_11017().method_20526(state)) {
                existing.method_31664(state);
            } else {
                class_2586 created = entityBlock.method_10123(pos, state);
                if (created != null) method_8438(created);
            }
        }
        state.method_26204().method_9615(state, this, pos, old, (flags & 64) != 0);
        if ((flags & 1) != 0) method_8408(pos, state.method_26204());
        if ((flags & 16) == 0) {
            for (class_2350 d : class_2350.values()) {
                class_2338 n = pos.method_10093(d);
                class_2680 ns = method_8320(n);
                class_2680 updated = ns.method_26204().method_9559(ns, d.method_10153(), state, this, n, pos);
                if (updated != ns) method_8652(n, updated, flags & ~1);
            }
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    public boolean method_8650(class_2338 pos, boolean isMoving) {
        // Where there is water the current state is set again, rather than replaced by the fluid's
        // legacy block as in Minecraft; any other fluid gives air here.
        return method_8652(pos, method_8316(pos).isWater() ? method_8320(pos) : class_2246.field_10124.method_9564(), 3 | (isMoving ? 64 : 0));
    }

    /** Breaks the block (destroyBlock); with drop, what it drops falls at its centre. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        // No break sound, particles or level event, unlike Minecraft; drops appear at the exact
        // centre rather than at a random offset, with only state, origin and block entity given to
        // the loot.
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && this instanceof class_3218 server) {
            class_8567.class_8568 params = new class_8567.class_8568(server).method_51874(class_181.field_1224, state)
                    .method_51874(class_181.field_24424, pos.method_46558()).method_51877(class_181.field_1228, method_8321(pos));
            for (class_1799 stack : state.method_26204().method_9560(state, params)) {
                method_8649(new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
            }
        }
        return method_8650(pos, false);
    }

    public void method_8438(class_2586 blockEntity) {
        blockEntity.method_31662(this);
        blockEntity.method_10996();
        class_2586 old = blockEntities.put(blockEntity.method_11016(), blockEntity);
        if (old != null && old != blockEntity) old.method_11012();
    }

    public void method_8544(class_2338 pos) {
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) removed.method_11012();
    }

    /** Called when a block entity's data changed (setChanged). */
    public void blockEntityChanged(class_2338 pos) {
    }

    public void method_8408(class_2338 pos, class_2248 block) {
        for (class_2350 d : class_2350.values()) method_8492(pos.method_10093(d), block, pos);
    }

    public void method_8492(class_2338 pos, class_2248 block, class_2338 fromPos) {
        class_2680 state = method_8320(pos);
        state.method_26204().method_9612(state, this, pos, block, fromPos, false);
    }

    /** The strongest signal the neighbours send into the position. */
    public int method_49804(class_2338 pos) {
        // Only the neighbouring states' own signals count; Minecraft also reads signals sent
        // through solid neighbours and stops early at 15.
        int best = 0;
        for (class_2350 d : class_2350.values()) {
            class_2338 n = pos.method_10093(d);
            best = Math.max(best, method_8320(n).method_26195(this, n, d));
        }
        return best;
    }

    public boolean method_49803(class_2338 pos) {
        return method_49804(pos) > 0;
    }

    @Override
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = method_31607();
        for (Map.Entry<class_2338, class_2680> e : method_8500(new class_2338(x, 0, z)).getBlocks().entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() != x || p.method_10260() != z) continue;
            boolean counts = type == class_2902.class_2903.field_13203 || type == class_2902.class_2903.field_13202
                    || !e.getValue().method_26220(this, p).method_1110() || !e.getValue().method_26227().method_15769();
            if (counts) top = Math.max(top, p.method_10264() + 1);
        }
        return top;
    }

    public boolean method_8649(class_1297 entity) {
        // Always accepted here; Minecraft's server level refuses an entity whose UUID is already
        // present.
        entity.setLevel(this);
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public @Nullable class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public List<class_1297> getEntities() {
        return new ArrayList<>(entities.values());
    }

    public abstract List<? extends class_1657> method_18456();

    public void method_8396(@Nullable class_1657 player, class_2338 pos, class_3414 sound, class_3419 source, float volume, float pitch) {
        method_43128(player, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, source, volume, pitch);
    }

    public void method_43128(@Nullable class_1657 player, double x, double y, double z, class_3414 sound, class_3419 source, float volume,
            float pitch) {
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on both sides, while Minecraft's server level ignores addParticle.
        particles.add(new SpawnedParticles(particle, x, y, z, 1, dx, dy, dz, 0));
    }

    protected void recordParticles(SpawnedParticles spawned) {
        particles.add(spawned);
    }

    public List<PlayedSound> getPlayedSounds() {
        return sounds;
    }

    public List<SpawnedParticles> getSpawnedParticles() {
        return particles;
    }

    /** Advances the game time by one tick and ticks every block entity through its block's ticker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be.method_11015()) continue;
            class_2680 state = method_8320(be.method_11016());
            if (state.method_26204() instanceof class_2343 entityBlock) {
                class_5558 ticker = entityBlock.method_31645(this, state, (class_2591) be.method_11017());
                if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
            }
        }
        for (class_1297 entity : new ArrayList<>(entities.values())) {
            if (entity.method_31481()) entities.remove(entity.method_5628());
            else entity.method_5773();
        }
    }
}
