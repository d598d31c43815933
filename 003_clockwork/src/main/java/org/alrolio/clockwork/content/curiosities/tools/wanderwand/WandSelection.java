package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * The wand's selected boxes, kept in the stack's custom data beside the pending corner and the mode.
 * The selection overlay re-reads them whenever that data changes, so they must stay there.
 */
public final class WandSelection {

	/**
	 * Each box is two packed BlockPos longs, min then max, the same packing as the pending corner.
	 */
	private static final String KEY_BOXES = "WandBoxes";

	private WandSelection() {
	}

	/** An axis-aligned box of blocks; both corners are inclusive and min is below max on every axis. */
	public record Box(BlockPos min, BlockPos max) {

		/** The box spanned by two opposite corners given in any order. */
		public static Box of(BlockPos cornerA, BlockPos cornerB) {
			return new Box(
				new BlockPos(Math.min(cornerA.getX(), cornerB.getX()), Math.min(cornerA.getY(), cornerB.getY()),
					Math.min(cornerA.getZ(), cornerB.getZ())),
				new BlockPos(Math.max(cornerA.getX(), cornerB.getX()), Math.max(cornerA.getY(), cornerB.getY()),
					Math.max(cornerA.getZ(), cornerB.getZ())));
		}

		/** Number of blocks inside; a single block is 1. */
		public long volume() {
			return (long) (max.getX() - min.getX() + 1) * (max.getY() - min.getY() + 1) * (max.getZ() - min.getZ() + 1);
		}

		public boolean intersects(Box other) {
			return min.getX() <= other.max.getX() && other.min.getX() <= max.getX()
				&& min.getY() <= other.max.getY() && other.min.getY() <= max.getY()
				&& min.getZ() <= other.max.getZ() && other.min.getZ() <= max.getZ();
		}

		public boolean contains(Box other) {
			return min.getX() <= other.min.getX() && other.max.getX() <= max.getX()
				&& min.getY() <= other.min.getY() && other.max.getY() <= max.getY()
				&& min.getZ() <= other.min.getZ() && other.max.getZ() <= max.getZ();
		}
	}

	/** The stored boxes, in the order they were added; empty, never null, when nothing is selected. */
	public static List<Box> read(ItemStack stack) {
		List<Box> boxes = new ArrayList<>();
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null) return boxes;
		long[] packed = data.copyTag().getLongArray(KEY_BOXES);
		// A trailing odd element cannot form a box and is ignored.
		for (int i = 0; i + 1 < packed.length; i += 2)
			boxes.add(Box.of(BlockPos.of(packed[i]), BlockPos.of(packed[i + 1])));
		return boxes;
	}

	/** Replaces the stored boxes; an empty list removes the key. */
	public static void write(ItemStack stack, List<Box> boxes) {
		long[] packed = new long[boxes.size() * 2];
		for (int i = 0; i < boxes.size(); i++) {
			packed[i * 2] = boxes.get(i).min().asLong();
			packed[i * 2 + 1] = boxes.get(i).max().asLong();
		}
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			if (packed.length == 0) tag.remove(KEY_BOXES);
			else tag.putLongArray(KEY_BOXES, packed);
		});
	}

	/**
	 * The stored boxes with {@code box} added, without writing the stack. Boxes the new one covers
	 * are dropped, and a box already covered by a stored one adds nothing, so covered blocks are not
	 * counted twice.
	 */
	public static List<Box> merged(ItemStack stack, Box box) {
		List<Box> boxes = read(stack);
		for (Box existing : boxes)
			if (existing.contains(box)) return boxes;
		boxes.removeIf(box::contains);
		boxes.add(box);
		return boxes;
	}

	/** Removes every stored box that touches {@code box}, writes the stack and returns what is left. */
	public static List<Box> removeIntersecting(ItemStack stack, Box box) {
		List<Box> boxes = read(stack);
		boxes.removeIf(box::intersects);
		write(stack, boxes);
		return boxes;
	}

	public static long totalVolume(List<Box> boxes) {
		long total = 0;
		for (Box box : boxes)
			total += box.volume();
		return total;
	}

	public static void clear(ItemStack stack) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(KEY_BOXES));
	}
}
