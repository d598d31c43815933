/*
 * Lets a player build an area selection out of boxes stored on the item through WandSelection,
 * with the pending corner and the mode flag kept in the stack's custom data. Clicks on blocks are
 * handled on the server only. Sneaking flips the mode. Otherwise the first click stores a corner,
 * and the second click turns both corners into a box that is either merged in, subject to the
 * configured block cap, or used to remove intersecting boxes. Swinging wipes everything. The
 * stored boxes are exposed to IAreaSelector users as expanded block positions.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.contraptions.phys.infuser.IAreaSelector;
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserBlockEntity;

// Right-click once to mark one corner, again to mark the opposite corner,
// sneak + right-click to switch between selecting and deselecting.
public class WanderwandItem extends Item implements IAreaSelector {

	/**
	 * Holds the corner packed with BlockPos.asLong; the key's presence is what marks a corner as
	 * pending.
	 */
	private static final String KEY_CORNER = "WandCornerA";
	/**
	 * A missing key reads as false, so a fresh wand starts in SELECT mode.
	 */
	private static final String KEY_DESELECT = "WandDeselect";
	/**
	 * Prefix for translation keys, for example MSG + "corner".
	 */
	private static final String MSG = "vs_clockwork.wanderwand.msg.";

	public enum Mode {
		SELECT, DESELECT
	}

	public WanderwandItem(Item.Properties props) {
		super(props);
	}

	/**
	 * Returns null rather than an empty set when nothing is selected. Bounds are inclusive, so a
	 * box from (0,0,0) to (1,0,1) yields 4 positions. The LinkedHashSet holds positions shared by
	 * overlapping boxes only once and keeps them in box order, x outermost.
	 */
	@Override
	public @Nullable Collection<BlockPos> cw$getSelectedBlocks(ItemStack stack, Level level) {
		List<WandSelection.Box> boxes = WandSelection.read(stack);
		if (boxes.isEmpty()) return null;
		Set<BlockPos> blocks = new LinkedHashSet<>();
		for (WandSelection.Box box : boxes) {
			BlockPos min = box.min();
			BlockPos max = box.max();
			for (int x = min.getX(); x <= max.getX(); x++)
				for (int y = min.getY(); y <= max.getY(); y++)
					for (int z = min.getZ(); z <= max.getZ(); z++)
						blocks.add(new BlockPos(x, y, z));
		}
		return blocks;
	}

	public static Mode getMode(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null) return Mode.SELECT;
		// Reads from a copy of the tag, so looking up the mode never changes the stack.
		CompoundTag tag = data.copyTag();
		return tag.getBoolean(KEY_DESELECT) ? Mode.DESELECT : Mode.SELECT;
	}

	/**
	 * Always writes the flag, so switching to SELECT stores false rather than removing the key.
	 */
	private static void setMode(ItemStack stack, Mode mode) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(KEY_DESELECT, mode == Mode.DESELECT));
	}

	/**
	 * Runs before the clicked block's own use handling, so the wand acts first. Returning PASS for
	 * the infuser lets that block handle the click.
	 */
	@Override
	public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
		return handleWandClick(context);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return handleWandClick(context);
	}

	private InteractionResult handleWandClick(UseOnContext context) {
		Level level = context.getLevel();
		Player player = context.getPlayer();
		// Without a player there is nobody to send messages to, so the click is passed on.
		if (player == null) return InteractionResult.PASS;

		// Leave clicks on the infuser to the infuser itself.
		if (level.getBlockEntity(context.getClickedPos()) instanceof PhysicsInfuserBlockEntity)
			return InteractionResult.PASS;

		// The client only reports the click as consumed; all changes to the stack happen on the
		// server.
		if (level.isClientSide) return InteractionResult.CONSUME;

		ItemStack stack = context.getItemInHand();
		BlockPos clicked = context.getClickedPos();

		// Sneaking toggles the mode even when a corner is pending, and the toggle drops that
		// corner.
		if (player.isShiftKeyDown()) return toggleMode(level, player, stack, clicked);

		Mode mode = getMode(stack);
		// Nothing to deselect; flip back to select so the click adds blocks.
		if (mode == Mode.DESELECT && WandSelection.read(stack).isEmpty()) {
			setMode(stack, Mode.SELECT);
			mode = Mode.SELECT;
			actionBar(player, Component.translatable(MSG + "auto_select").withStyle(ChatFormatting.YELLOW));
		}

		// With no stored corner this click becomes the first corner; otherwise it closes a box
		// with the stored one.
		BlockPos corner = readCorner(stack);
		if (corner == null) {
			writeCorner(stack, clicked);
			actionBar(player, Component.translatable(MSG + "corner", format(clicked), status(stack)));
			playClick(level, clicked);
			return InteractionResult.CONSUME;
		}

		WandSelection.Box box = WandSelection.Box.of(corner, clicked);
		// The corner is cleared before the box is applied, so even a selection rejected as too big
		// uses up the corner and the next click starts a new box.
		clearCorner(stack);

		if (mode == Mode.SELECT) select(player, stack, box);
		else deselect(player, stack, box);

		playClick(level, clicked);
		return InteractionResult.CONSUME;
	}

	private static InteractionResult toggleMode(Level level, Player player, ItemStack stack, BlockPos clicked) {
		Mode next = getMode(stack) == Mode.SELECT ? Mode.DESELECT : Mode.SELECT;
		setMode(stack, next);
		clearCorner(stack);

		Component msg = Component.translatable(MSG + "mode_switch", modeName(next), status(stack));
		player.displayClientMessage(msg, false);
		actionBar(player, msg);
		playClick(level, clicked);
		return InteractionResult.CONSUME;
	}

	/**
	 * The merged list is checked before anything is written. If the merged boxes total 11000
	 * blocks against a cap of 10000, the stack is left unchanged. The success message reports only
	 * the new box's volume.
	 */
	private static void select(Player player, ItemStack stack, WandSelection.Box box) {
		List<WandSelection.Box> merged = WandSelection.merged(stack, box);
		long volume = WandSelection.totalVolume(merged);
		int maxBlocks = ClockworkConfig.server().infuserMaxBlocks.get();
		if (volume > maxBlocks) {
			actionBar(player, Component.translatable(MSG + "too_big", volume, maxBlocks).withStyle(ChatFormatting.RED));
			return;
		}
		WandSelection.write(stack, merged);
		actionBar(player, Component.translatable(MSG + "selected", box.volume(), status(stack)));
	}

	private static void deselect(Player player, ItemStack stack, WandSelection.Box box) {
		List<WandSelection.Box> before = WandSelection.read(stack);
		List<WandSelection.Box> after = WandSelection.removeIntersecting(stack, box);
		// Counts boxes, not blocks: it is the drop in box count between the list read before and
		// the list returned after removal.
		int removed = before.size() - after.size();
		if (removed <= 0) {
			actionBar(player, Component.translatable(MSG + "nothing_to_deselect").withStyle(ChatFormatting.YELLOW));
			return;
		}
		actionBar(player, Component.translatable(MSG + "deselected", removed, status(stack)));
	}

	/**
	 * Right-clicking in the air changes nothing; on the server it only shows the status and the
	 * hint.
	 */
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (!level.isClientSide)
			actionBar(player, status(stack).append(hint()));
		return InteractionResultHolder.consume(stack);
	}

	@Override
	public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
		// Swing to wipe the selection and any pending corner; the swing itself is always consumed.
		if (entity instanceof Player player && !player.level().isClientSide) {
			List<WandSelection.Box> boxes = WandSelection.read(stack);
			// Only shows a message when there was something to clear. The count shown comes from
			// the list read before clearing.
			if (!boxes.isEmpty() || readCorner(stack) != null) {
				WandSelection.clear(stack);
				clearCorner(stack);
				actionBar(player, Component.translatable(MSG + "cleared", boxes.size()).withStyle(ChatFormatting.GRAY));
			}
		}
		return true;
	}

	/**
	 * Returning false keeps the wand from breaking blocks, so left-click only triggers the swing
	 * clear.
	 */
	@Override
	public boolean canAttackBlock(BlockState state, Level level, BlockPos pos, Player player) {
		return false;
	}

	@Override
	public void appendHoverText(
		ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag
	) {
		tooltip.add(Component.translatable("vs_clockwork.wanderwand.warning").withStyle(ChatFormatting.RED));
		tooltip.add(status(stack).copy().withStyle(ChatFormatting.GRAY));
		tooltip.add(
			Component.translatable(
				getMode(stack) == Mode.SELECT
					? "vs_clockwork.wanderwand.tool.select.description.1"
					: "vs_clockwork.wanderwand.tool.deselect.description.1"
			).withStyle(ChatFormatting.DARK_GRAY)
		);
		tooltip.add(Component.translatable(MSG + "hint").withStyle(ChatFormatting.DARK_GRAY));
		super.appendHoverText(stack, context, tooltip, flag);
	}

	/**
	 * Fills the status line with the mode, the box count, the total volume, and either the pending
	 * corner or empty text.
	 */
	private static MutableComponent status(ItemStack stack) {
		List<WandSelection.Box> boxes = WandSelection.read(stack);
		return Component.translatable(
			MSG + "status",
			modeName(getMode(stack)),
			boxes.size(),
			WandSelection.totalVolume(boxes),
			cornerName(stack)
		);
	}

	private static MutableComponent cornerName(ItemStack stack) {
		BlockPos corner = readCorner(stack);
		return corner == null
			? Component.empty()
			: Component.translatable(MSG + "corner_pending", format(corner));
	}

	private static MutableComponent hint() {
		// The two leading spaces separate the hint from the status text it is appended to in use.
		return Component.literal("  ").append(Component.translatable(MSG + "hint").withStyle(ChatFormatting.DARK_GRAY));
	}

	private static MutableComponent modeName(Mode mode) {
		return Component.translatable(
			mode == Mode.SELECT
				? "vs_clockwork.wanderwand.tool.select"
				: "vs_clockwork.wanderwand.tool.deselect"
		);
	}

	/**
	 * Passing true shows the message above the hotbar; toggleMode additionally sends the same text
	 * to chat with false.
	 */
	private static void actionBar(Player player, Component msg) {
		player.displayClientMessage(msg, true);
	}

	private static void playClick(Level level, BlockPos pos) {
		// A null player means the sound is sent to everyone nearby, the clicking player included.
		level.playSound(null, pos, net.minecraft.sounds.SoundEvents.ITEM_FRAME_ROTATE_ITEM, net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.4f);
	}

	private static String format(BlockPos pos) {
		return pos.getX() + " " + pos.getY() + " " + pos.getZ();
	}

	private static @Nullable BlockPos readCorner(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null) return null;
		CompoundTag tag = data.copyTag();
		// Returns null both when the stack has no custom data and when no corner key is stored.
		return tag.contains(KEY_CORNER) ? BlockPos.of(tag.getLong(KEY_CORNER)) : null;
	}

	public static @Nullable BlockPos getPendingCorner(ItemStack stack) {
		return readCorner(stack);
	}

	private static void writeCorner(ItemStack stack, BlockPos pos) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(KEY_CORNER, pos.asLong()));
	}

	private static void clearCorner(ItemStack stack) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(KEY_CORNER));
	}
}
