// Stand-in for Ponder: positions, vectors and selections of a scene, as storyboards make them.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class SceneBuildingUtil {

    private final PonderScene scene;
    private final Grid grid = new Grid();
    private final Vectors vectors = new Vectors();
    private final Selections selections = new Selections();

    public SceneBuildingUtil(PonderScene scene) {
        this.scene = scene;
    }

    public Grid grid() {
        return grid;
    }

    public Vectors vector() {
        return vectors;
    }

    public Selections select() {
        return selections;
    }

    public static final class Grid {
        public BlockPos at(int x, int y, int z) {
            return new BlockPos(x, y, z);
        }
    }

    public static final class Vectors {
        public Vec3 of(double x, double y, double z) {
            return new Vec3(x, y, z);
        }

        public Vec3 centerOf(BlockPos pos) {
            return Vec3.atCenterOf(pos);
        }

        public Vec3 topOf(BlockPos pos) {
            return blockSurface(pos, Direction.UP);
        }

        public Vec3 topOf(int x, int y, int z) {
            return topOf(new BlockPos(x, y, z));
        }

        /** The centre of the block's face on the given side. */
        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return centerOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        }
    }

    public final class Selections {
        /** Every position of the box between the two corners, both included. */
        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            List<BlockPos> positions = new ArrayList<>();
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                        positions.add(new BlockPos(x, y, z));
            return new Selection(positions);
        }

        public Selection position(int x, int y, int z) {
            return fromTo(x, y, z, x, y, z);
        }

        /** The height y across the scene's base plate. */
        public Selection layer(int y) {
            // The layer spans the base plate here, while Ponder spans the scene's bounds from the
            // origin, so the two agree only when the plate starts at 0, 0 and covers the whole
            // schematic.
            int x = scene.getBasePlateOffsetX(), z = scene.getBasePlateOffsetZ(), size = scene.getBasePlateSize();
            return fromTo(x, y, z, x + size - 1, y, z + size - 1);
        }
    }
}
