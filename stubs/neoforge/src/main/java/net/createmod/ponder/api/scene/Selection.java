// Stand-in for Ponder: a set of block positions of a scene.
package net.createmod.ponder.api.scene;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public final class Selection implements Iterable<BlockPos> {

    private final Set<BlockPos> positions;

    public Selection(Collection<BlockPos> positions) {
        this.positions = new LinkedHashSet<>(positions);
    }

    /** A new selection holding both. */
    public Selection add(Selection other) {
        Selection result = new Selection(positions);
        result.positions.addAll(other.positions);
        return result;
    }

    /** A new selection without the other's positions. */
    public Selection substract(Selection other) {
        Selection result = new Selection(positions);
        result.positions.removeAll(other.positions);
        return result;
    }

    public boolean test(BlockPos pos) {
        return positions.contains(pos);
    }

    public int size() {
        return positions.size();
    }

    @Override
    public Iterator<BlockPos> iterator() {
        return positions.iterator();
    }
}
