/*
 * Altimeter block whose state holds the output level, so the signal is read from the state alone
 * and is the same on every side. Clicks and screwdriver use change settings held in
 * AltMeterBlockEntity, found at the clicked position; when no such block entity is there the
 * interaction passes. Settings change only on the server, while the client still reports success
 * so the click counts as handled on both sides.
 */
package org.alrolio.clockwork.content.curiosities.altmeter;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.content.curiosities.tools.screwdriver.IScrewdrivable;

/**
 * The altimeter block. Its block entity works out the signal and stores it in {@link #POWER},
 * which this block emits on every side. In game, using it sets the trigger height to the current
 * height, sneak-using it cycles the trigger direction, and the screwdriver raises (sneaking:
 * lowers) the sensitivity.
 */
public class AltMeterBlock extends Block implements IBE<AltMeterBlockEntity>, IScrewdrivable {

    /**
     * Built by simpleCodec from the properties-only constructor and handed out by codec().
     */
    public static final MapCodec<AltMeterBlock> CODEC = simpleCodec(AltMeterBlock::new);

    /**
     * The vanilla redstone power property, limited to 0..15, so its value can be returned as a
     * signal strength with no conversion.
     */
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    public AltMeterBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed altimeter starts unpowered and emits nothing until its block entity
        // writes a level.
        registerDefaultState(defaultBlockState().setValue(POWER, 0));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // POWER has to be in the state definition, or the setValue call in the constructor would
        // throw.
        builder.add(POWER);
    }

    @Override
    protected boolean isSignalSource(final BlockState state) {
        // Marks the block as a redstone source, which is what makes neighbours ask getSignal.
        return true;
    }

    @Override
    protected int getSignal(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction) {
        return state.getValue(POWER);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        // Without an altimeter block entity there is nothing to configure, so other handling may
        // take the click.
        if (!(level.getBlockEntity(pos) instanceof final AltMeterBlockEntity be)) {
            return InteractionResult.PASS;
        }
        // The settings change on the server and reach clients through the block entity's sync.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (player.isShiftKeyDown()) {
            // Each sneak-click moves one step through the directions given by next(); the message
            // reads the value back after it is set.
            be.setTriggerDirection(be.getTriggerDirection().next());
            player.displayClientMessage(Component.literal("Direction: " + be.getTriggerDirection()), true);
        } else {
            // The message reads back the stored trigger height, so it shows whatever value the
            // block entity kept.
            be.setTriggerHeight(be.getCurrentHeight());
            player.displayClientMessage(Component.literal("Target altitude: " + be.getTriggerHeight()), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult onScrewdrived(final BlockState state, final UseOnContext context) {
        // Plain and sneaking screwdriver clicks share one helper and differ only in the step of +1
        // or -1.
        return stepSensitivity(context, 1);
    }

    @Override
    public InteractionResult onSneakScrewdrived(final BlockState state, final UseOnContext context) {
        return stepSensitivity(context, -1);
    }

    /**
     * Adds the step to the current sensitivity, for example 16 plus 1 asks for 17; the message
     * reads back the stored value, which is then 16.
     */
    private static InteractionResult stepSensitivity(final UseOnContext context, final int step) {
        final Level level = context.getLevel();
        if (!(level.getBlockEntity(context.getClickedPos()) instanceof final AltMeterBlockEntity be)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // The block entity clamps the sensitivity to 1..16.
            be.setTriggerSensitivity(be.getTriggerSensitivity() + step);
            // The use context may carry no player, in which case the change still happens without
            // a message.
            if (context.getPlayer() != null) {
                context.getPlayer().displayClientMessage(
                    Component.literal("Sensitivity: " + be.getTriggerSensitivity()), true);
            }
        }
        // SUCCESS on the client and CONSUME on the server, so the hand swings only once.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public Class<AltMeterBlockEntity> getBlockEntityClass() {
        return AltMeterBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AltMeterBlockEntity> getBlockEntityType() {
        // The type comes from the registry index and is looked up each time this is called.
        return CWInstrumentsIndex.ALT_METER_BE.get();
    }
}
