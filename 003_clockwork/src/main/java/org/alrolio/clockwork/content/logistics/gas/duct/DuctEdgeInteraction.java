package org.alrolio.clockwork.content.logistics.gas.duct;

import com.simibubi.create.AllSoundEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The edge-interaction flow for gas ducts: resolves a click to a face and
 * applies a configuration gesture to that face's edge settings.
 */
public final class DuctEdgeInteraction {

    /** Which edge setting a gesture changes. */
    public enum Gesture {
        /** The edge type (normal / one-way / filtered / smart). */
        CYCLE_TYPE,
        /** Applies to filtered and smart edges. */
        PRIMARY,
        /** Applies to filtered edges and to smart edges with a sensor. */
        SECONDARY,
        /** Applies to smart edges with a sensor. */
        TERTIARY
    }

    private DuctEdgeInteraction() {}

    /**
     * Answers a click on the {@code clickedFace} side of {@code pos}. Returns
     * {@link InteractionResult#PASS} when the gesture does not apply to the
     * resolved face, so the caller can fall back to its other behaviour.
     *
     * @param player only used for feedback messages; optional
     */
    public static InteractionResult adjust(Level level, BlockPos pos, Direction clickedFace,
                                           Vec3 hit, @Nullable Player player, Gesture gesture) {
        // Resolve which connection face the click targets.
        Direction face = GasDuctBlock.pickConnectionDirection(clickedFace, hit, pos);

        // The face is resolved before the block is checked, but it is only used once the block is
        // confirmed to be a duct.
        BlockState blockState = level.getBlockState(pos);
        if (!(blockState.getBlock() instanceof GasDuctBlock)
                || !(level.getBlockEntity(pos) instanceof GasDuctBlockEntity duct)) {
            return InteractionResult.PASS;
        }

        // A leak is handled before the SIDE check, because otherwise it would fall into the
        // not-connected branch.
        DuctConnectionType connection = blockState.getValue(GasDuctBlock.DIR_TO_CONNECTION.get(face));

        // A leaking face: only the type cycle acts on it, sealing it off.
        if (connection == DuctConnectionType.LEAK) {
            if (gesture != Gesture.CYCLE_TYPE) {
                return InteractionResult.PASS;
            }
            // The client reports success without changing anything. The server alone edits the
            // state and plays the sound.
            if (level.isClientSide) {
                return InteractionResult.SUCCESS;
            }
            level.setBlockAndUpdate(pos, blockState.setValue(GasDuctBlock.DIR_TO_CONNECTION.get(face),
                DuctConnectionType.NONE));
            AllSoundEvents.WRENCH_ROTATE.playOnServer(level, pos, 1f, 0.8f);
            if (player != null) {
                player.displayClientMessage(Component.translatable("vs_clockwork.duct.edge.sealed"), true);
            }
            return InteractionResult.SUCCESS;
        }

        // This branch covers both NONE and FORCED_OFF.
        if (connection != DuctConnectionType.SIDE) {
            // An unconnected face: the type cycle is consumed with a notice, other gestures pass.
            if (gesture != Gesture.CYCLE_TYPE) {
                return InteractionResult.PASS;
            }
            if (level.isClientSide) {
                return InteractionResult.SUCCESS;
            }
            if (player != null) {
                player.displayClientMessage(Component.translatable("vs_clockwork.duct.edge.not_connected"), true);
            }
            return InteractionResult.SUCCESS;
        }

        DuctEdgeSettings edge = duct.edge(face);
        // Gestures that don't apply to this edge pass through.
        if (!appliesTo(edge, gesture)) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        Component message = switch (gesture) {
            case CYCLE_TYPE -> duct.cycleType(face);
            case PRIMARY -> duct.cyclePrimary(face);
            case SECONDARY -> duct.cycleSecondary(face);
            case TERTIARY -> duct.cycleTertiary(face);
        };
        // A null message passes with no sound and no feedback.
        if (message == null) {
            return InteractionResult.PASS;
        }

        // The type cycle uses the normal pitch. Setting tweaks use a higher 1.4 pitch so the two
        // can be told apart.
        AllSoundEvents.WRENCH_ROTATE.playOnServer(level, pos, 1f,
            gesture == Gesture.CYCLE_TYPE ? 1f : 1.4f);
        if (player != null) {
            player.displayClientMessage(message, true);
        }
        return InteractionResult.SUCCESS;
    }

    /** Whether a gesture has anything to say about this kind of edge. */
    private static boolean appliesTo(DuctEdgeSettings edge, Gesture gesture) {
        return switch (gesture) {
            case CYCLE_TYPE -> true;
            // PRIMARY applies to smart edges even with no sensor, so the sensor can be chosen in
            // the first place.
            case PRIMARY -> edge.type() == DuctEdgeType.FILTERED || edge.type() == DuctEdgeType.SMART;
            case SECONDARY ->
                edge.type() == DuctEdgeType.FILTERED
                    || (edge.type() == DuctEdgeType.SMART && edge.filterType() != DuctEdgeSettings.FilterType.NONE);
            case TERTIARY ->
                edge.type() == DuctEdgeType.SMART && edge.filterType() != DuctEdgeSettings.FilterType.NONE;
        };
    }
}
