// Stand-in for the older ship mod (org.alrolio.mod): turns blocks of a level into a ship, and moves blocks between ships and the world.
package org.alrolio.mod.common.assembly;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.core.api.world.ServerShips;
import org.alrolio.mod.api.AlroLio;
import org.alrolio.mod.common.GameUtilsKt;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.RoundingMode;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3i;
import org.joml.Vector3ic;

/** Blocks move with their block entities' data; all are read before any is changed, so places may overlap. */
public final class ShipAssembler {

    /** Neighbours are told and clients updated. */
    private static final int FLAGS = 3;
    /** Clients are updated only. */
    private static final int SILENT_FLAGS = 2;

    private ShipAssembler() {
    }

    public static LoadedServerShip assembleToShip(class_3218 level, Set<class_2338> blocks, double scale) {
        return assembleToShipFull(level, blocks, scale).getShip();
    }

    /**
     * Moves the non-air blocks among {@code blocks} into a new ship that starts where they stood, so nothing seems
     * to move. The blocks keep whole-block offsets, so the centre of their box in ship space ({@code toCenter})
     * is its centre in the world plus a whole-block shift.
     */
    public static AssembleResult assembleToShipFull(class_3218 level, Set<class_2338> blocks, double scale) {
        List<class_2338> solid = new ArrayList<>();
        for (class_2338 pos : blocks) {
            if (!level.method_8320(pos).method_26215()) {
                solid.add(pos.method_10062());
            }
        }
        if (solid.isEmpty()) {
            throw new IllegalArgumentException("No blocks to assemble");
        }
        Pair<class_2338, class_2338> corners = findMinAndMax(new LinkedHashSet<>(solid));
        class_2338 min = corners.getFirst();
        class_2338 max = corners.getSecond();
        Vector3d fromCenter = new Vector3d((min.method_10263() + max.method_10263() + 1) / 2.0,
                (min.method_10264() + max.method_10264() + 1) / 2.0, (min.method_10260() + max.method_10260() + 1) / 2.0);

        ServerShips world = GameUtilsKt.getShipObjectWorld(level);
        LoadedServerShip ship = world.createNewShipAtBlock(
                new Vector3i(fromCenter, RoundingMode.FLOOR), true, scale, AlroLio.getDimensionIdNonnull(level));
        int shiftX = ship.getClaim().getCenterBlockX() - Math.floorDiv(min.method_10263() + max.method_10263(), 2);
        int shiftZ = ship.getClaim().getCenterBlockZ() - Math.floorDiv(min.method_10260() + max.method_10260(), 2);
        Vector3d toCenter = new Vector3d(fromCenter).add(shiftX, 0.0, shiftZ);
        ship.setTransform(new ShipPose(fromCenter, new Quaterniond(), new Vector3d(scale), toCenter));
        move(level, solid, new Vector3i(shiftX, 0, shiftZ), null, ship);
        return new AssembleResult(ship, toCenter);
    }

    /**
     * Forgets the ship, first clearing its blocks when asked, telling their neighbours or not. Returns 1, or 0 when
     * the ship was not there.
     */
    public static int deleteShip(class_3218 level, LoadedServerShip ship, boolean removeBlocks, boolean notifyNeighbours) {
        if (removeBlocks) {
            class_2680 air = class_2246.field_10124.method_9564();
            for (Vector3ic block : List.copyOf(ship.getBlocks())) {
                level.method_8652(new class_2338(block.x(), block.y(), block.z()), air, notifyNeighbours ? FLAGS : SILENT_FLAGS);
                ship.removeBlock(block.x(), block.y(), block.z());
            }
        }
        return GameUtilsKt.getShipObjectWorld(level).deleteShip(ship.getId()) ? 1 : 0;
    }

    /** The lowest and the highest corner of the blocks' box. */
    public static Pair<class_2338, class_2338> findMinAndMax(Set<class_2338> blocks) {
        if (blocks.isEmpty()) {
            throw new IllegalArgumentException("No blocks");
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (class_2338 pos : blocks) {
            minX = Math.min(minX, pos.method_10263());
            minY = Math.min(minY, pos.method_10264());
            minZ = Math.min(minZ, pos.method_10260());
            maxX = Math.max(maxX, pos.method_10263());
            maxY = Math.max(maxY, pos.method_10264());
            maxZ = Math.max(maxZ, pos.method_10260());
        }
        return new Pair<>(new class_2338(minX, minY, minZ), new class_2338(maxX, maxY, maxZ));
    }

    /**
     * Moves the blocks so that the centre block of the box from cornerMin to cornerMax lands on target, each
     * keeping its offset from it; positions are those of the level, in the shipyard for blocks on a ship. The
     * ships' records of their blocks follow. Fails, moving nothing, when a block would leave the level's height.
     */
    public static MoveResult moveBlocksFromTo(class_3218 level, Set<class_2338> blocks, @Nullable LoadedServerShip from,
                                              @Nullable LoadedServerShip to, class_2338 cornerMin, class_2338 cornerMax,
                                              Vector3ic target) {
        Vector3i shift = new Vector3i(
                target.x() - Math.floorDiv(cornerMin.method_10263() + cornerMax.method_10263() + 1, 2),
                target.y() - Math.floorDiv(cornerMin.method_10264() + cornerMax.method_10264() + 1, 2),
                target.z() - Math.floorDiv(cornerMin.method_10260() + cornerMax.method_10260() + 1, 2));
        if (blocks.isEmpty() || cornerMin.method_10264() + shift.y < level.method_31607()
                || cornerMax.method_10264() + shift.y >= level.method_31600()) {
            return new MoveResult(false);
        }
        move(level, new ArrayList<>(blocks), shift, from, to);
        return new MoveResult(true);
    }

    private static void move(class_3218 level, List<class_2338> blocks, Vector3ic shift,
                             @Nullable LoadedServerShip from, @Nullable LoadedServerShip to) {
        List<class_2680> states = new ArrayList<>();
        List<class_2487> data = new ArrayList<>();
        for (class_2338 pos : blocks) {
            states.add(level.method_8320(pos));
            class_2586 blockEntity = level.method_8321(pos);
            data.add(blockEntity == null ? null : blockEntity.method_38244());
        }
        class_2680 air = class_2246.field_10124.method_9564();
        for (class_2338 pos : blocks) {
            level.method_8652(pos, air, FLAGS);
            if (from != null) {
                from.removeBlock(pos.method_10263(), pos.method_10264(), pos.method_10260());
            }
        }
        for (int i = 0; i < blocks.size(); i++) {
            class_2338 pos = blocks.get(i).method_10069(shift.x(), shift.y(), shift.z());
            level.method_8652(pos, states.get(i), FLAGS);
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity != null && data.get(i) != null) {
                blockEntity.method_11014(data.get(i));
            }
            if (to != null) {
                to.addBlock(pos.method_10263(), pos.method_10264(), pos.method_10260());
            }
        }
    }

    public static final class AssembleResult {

        private final LoadedServerShip ship;
        private final Vector3dc toCenter;

        public AssembleResult(LoadedServerShip ship, Vector3dc toCenter) {
            this.ship = ship;
            this.toCenter = toCenter;
        }

        public LoadedServerShip getShip() {
            return ship;
        }

        /** The centre of the blocks' box in ship space. */
        public Vector3dc getToCenter() {
            return toCenter;
        }
    }

    public static final class MoveResult {

        private final boolean wasSuccessful;

        public MoveResult(boolean wasSuccessful) {
            this.wasSuccessful = wasSuccessful;
        }

        public boolean getWasSuccessful() {
            return wasSuccessful;
        }
    }
}
