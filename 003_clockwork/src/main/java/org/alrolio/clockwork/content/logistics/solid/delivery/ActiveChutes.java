/*
 * Keeps a per-dimension registry of delivery chute positions and answers range queries for
 * cannons. Chutes add and remove themselves through register and unregister. findSorted walks one
 * dimension's set, drops positions that no longer hold a chute, and filters by frequency and
 * range. It returns the survivors nearest first. The map is static and shared by every caller.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.logistics.solid.delivery.chute.DeliveryChuteBlockEntity;

public final class ActiveChutes {
    /**
     * Keyed by dimension so a query only scans chutes in the caller's level.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> BY_DIMENSION = new HashMap<>();

    private ActiveChutes() {
    }

    public static void register(Level level, BlockPos pos) {
        // Only server-side registrations are stored. unregister has no such check, and removing an
        // absent position does nothing.
        if (!level.isClientSide) {
            BY_DIMENSION.computeIfAbsent(level.dimension(), ignored -> new HashSet<>()).add(pos);
        }
    }

    public static void unregister(Level level, BlockPos pos) {
        Set<BlockPos> positions = BY_DIMENSION.get(level.dimension());
        if (positions != null) {
            positions.remove(pos);
        }
    }

    /**
     * Returns an empty list when the dimension has no entries. An empty frequency stack matches
     * every chute.
     */
    public static List<BlockPos> findSorted(Level level, Vec3 origin, double maxDistance, ItemStack frequency) {
        Set<BlockPos> positions = BY_DIMENSION.get(level.dimension());
        if (positions == null || positions.isEmpty()) {
            return List.of();
        }

        // Range is compared in squared distance, so a 32-block range becomes 1024.
        double maxSqr = maxDistance * maxDistance;
        List<Map.Entry<BlockPos, Double>> found = new ArrayList<>();
        Iterator<BlockPos> iterator = positions.iterator();
        while (iterator.hasNext()) {
            BlockPos pos = iterator.next();
            // Unloaded positions are skipped but kept, since their block entity cannot be checked
            // yet.
            if (!level.isLoaded(pos)) {
                continue;
            }
            // A loaded position without a chute entity is stale and is pruned through the
            // iterator, which is the safe way to remove while walking the set.
            if (!(level.getBlockEntity(pos) instanceof DeliveryChuteBlockEntity chute)) {
                iterator.remove();
                continue;
            }
            if (!frequency.isEmpty() && !chute.hasFrequency(frequency)) {
                continue;
            }

            // Distance is measured between global centres, so chutes on moving sub-levels compare
            // in world space.
            double distanceSqr = DeliverySpace.center(level, pos).distanceToSqr(origin);
            if (distanceSqr > maxSqr) {
                continue;
            }

            found.add(Map.entry(pos, distanceSqr));
        }

        // Sorting ascending by squared distance puts the nearest chute first.
        found.sort(Comparator.comparingDouble(Map.Entry::getValue));
        return found.stream().map(Map.Entry::getKey).toList();
    }
}
