/*
 * Gas duct block whose six per-side connection states, plus a waterlogged flag, are recomputed
 * from the neighbouring blocks. The server fills them in when the duct is placed and corrects one
 * side at a time whenever a neighbour changes, always through getConnection. FORCED_OFF and LEAK
 * sides are never overwritten by that recalculation: the wrench sets FORCED_OFF and an adjacent
 * explosion sets LEAK. Screwdriver and bare-hand clicks are passed to DuctEdgeInteraction.adjust
 * with a gesture. The outline and collision shape is the core plus one arm per SIDE face, cached
 * by bitmask, and LEAK faces emit cloud particles on the client.
 */
package org.alrolio.clockwork.content.logistics.gas.duct;

import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.alrolio.clockwork.content.curiosities.tools.screwdriver.IScrewdrivable;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * The gas duct. The block is a compact core plus one arm per connected side,
 * so a lone duct renders as a small cube; each side's state is a
 * {@link DuctConnectionType} blockstate property.
 */
public class GasDuctBlock extends Block implements IBE<GasDuctBlockEntity>, IGasNodeBlock, SimpleWaterloggedBlock,
        IWrenchable, IScrewdrivable {

    public static final EnumProperty<DuctConnectionType> NORTH  = EnumProperty.create("north", DuctConnectionType.class);
    public static final EnumProperty<DuctConnectionType> EAST   = EnumProperty.create("east", DuctConnectionType.class);
    public static final EnumProperty<DuctConnectionType> SOUTH  = EnumProperty.create("south", DuctConnectionType.class);
    public static final EnumProperty<DuctConnectionType> WEST   = EnumProperty.create("west", DuctConnectionType.class);
    public static final EnumProperty<DuctConnectionType> UP     = EnumProperty.create("up", DuctConnectionType.class);
    public static final EnumProperty<DuctConnectionType> DOWN   = EnumProperty.create("down", DuctConnectionType.class);

    /**
     * Lets every method read or write a side's property by Direction; each of the six directions
     * is put in, so get never returns null here.
     */
    public static final Map<Direction, EnumProperty<DuctConnectionType>> DIR_TO_CONNECTION = new EnumMap<>(Direction.class);
    static {
        DIR_TO_CONNECTION.put(Direction.NORTH, NORTH);
        DIR_TO_CONNECTION.put(Direction.EAST,  EAST);
        DIR_TO_CONNECTION.put(Direction.SOUTH, SOUTH);
        DIR_TO_CONNECTION.put(Direction.WEST,  WEST);
        DIR_TO_CONNECTION.put(Direction.UP,    UP);
        DIR_TO_CONNECTION.put(Direction.DOWN,  DOWN);
    }

    /** The always-present centre. */
    private static final VoxelShape CORE = box(3, 3, 3, 13, 13, 13);
    /** One arm per face; included in the shape only when that side is connected. */
    private static final Map<Direction, VoxelShape> ARMS = new EnumMap<>(Direction.class);
    static {
        // Each arm runs from the core face at 3 or 13 pixels out to the block edge at 0 or 16;
        // north is negative Z, so the NORTH arm covers z 0 to 3.
        ARMS.put(Direction.NORTH, box(3, 3, 0, 13, 13, 3));
        ARMS.put(Direction.SOUTH, box(3, 3, 13, 13, 13, 16));
        ARMS.put(Direction.WEST,  box(0, 3, 3, 3, 13, 13));
        ARMS.put(Direction.EAST,  box(13, 3, 3, 16, 13, 13));
        ARMS.put(Direction.UP,    box(3, 13, 3, 13, 16, 13));
        ARMS.put(Direction.DOWN,  box(3, 0, 3, 13, 3, 13));
    }

    /**
     * Every side starts as NONE and dry, and getStateForPlacement builds on this state, so a new
     * duct begins unconnected until onPlace runs on the server.
     */
    public GasDuctBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, false);
        for (EnumProperty<DuctConnectionType> p : DIR_TO_CONNECTION.values()) {
            state = state.setValue(p, DuctConnectionType.NONE);
        }
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN, BlockStateProperties.WATERLOGGED);
    }

    @Override
    public Class<GasDuctBlockEntity> getBlockEntityClass() {
        return GasDuctBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasDuctBlockEntity> getBlockEntityType() {
        return CWGasIndex.DUCT_BE.get();
    }

    /**
     * Auto-connect bookkeeping: what connection the duct at {@code pos} should
     * have on {@code dir}. Forced-off and leaking sides are preserved.
     */
    public DuctConnectionType getConnection(BlockState state, BlockPos pos,
                                            BlockState neighborState, BlockPos neighborPos,
                                            Direction dir, Level level) {
        // Sticky states: only SIDE and NONE are recalculated, so a wrench-disabled or exploded
        // side stays that way through any neighbour update.
        DuctConnectionType current = state.getValue(DIR_TO_CONNECTION.get(dir));
        if (current == DuctConnectionType.FORCED_OFF || current == DuctConnectionType.LEAK) {
            return current;
        }
        boolean neighborAllowsConnection = false;
        // For another duct, its opposite face is checked, and the link is refused only when that
        // face is FORCED_OFF or LEAK; NONE still allows it, so two adjacent ducts each settle on
        // SIDE once each recalculates.
        if (neighborState.getBlock() instanceof GasDuctBlock) {
            DuctConnectionType neighborValue = neighborState.getValue(DIR_TO_CONNECTION.get(dir.getOpposite()));
            neighborAllowsConnection = neighborValue != DuctConnectionType.FORCED_OFF && neighborValue != DuctConnectionType.LEAK;
        } else if (neighborState.getBlock() instanceof IGasNodeBlock node) {
            neighborAllowsConnection = node.gasConnectable(neighborState, dir.getOpposite());
        }
        // Any other block, air included, gives NONE, so a SIDE arm disappears when its neighbour
        // is removed.
        return neighborAllowsConnection ? DuctConnectionType.SIDE : DuctConnectionType.NONE;
    }

    /**
     * Sets all six sides from the current neighbours and the waterlogged flag from the fluid at
     * pos. Each step changes only its own side, so the loop order does not affect the result.
     */
    public BlockState getConnectedState(Level level, BlockState state, BlockPos pos) {
        BlockState newState = state;
        for (Direction dir : Direction.values()) {
            BlockPos nbrPos = pos.relative(dir);
            newState = newState.setValue(DIR_TO_CONNECTION.get(dir),
                    getConnection(newState, pos, level.getBlockState(nbrPos), nbrPos, dir, level));
        }
        return newState.setValue(BlockStateProperties.WATERLOGGED, level.getFluidState(pos).getType() == Fluids.WATER);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // Connections are decided on the server only; setBlockAndUpdate also notifies the
        // neighbours, so adjacent ducts run neighborChanged and connect back.
        if (level.isClientSide) {
            return;
        }
        level.setBlockAndUpdate(pos, getConnectedState(level, state, pos));
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        // fromDelta gives null unless the offset is one step along a single axis, so notifications
        // from non-adjacent positions are ignored.
        Direction face = Direction.fromDelta(neighborPos.getX() - pos.getX(), neighborPos.getY() - pos.getY(),
                neighborPos.getZ() - pos.getZ());
        if (face == null) {
            return;
        }
        DuctConnectionType connectionType = getConnection(state, pos, level.getBlockState(neighborPos), neighborPos, face, level);
        // The state is written only when the side actually changes, which avoids an extra block
        // update on every neighbour notification.
        if (connectionType != state.getValue(DIR_TO_CONNECTION.get(face))) {
            level.setBlockAndUpdate(pos, state.setValue(DIR_TO_CONNECTION.get(face), connectionType));
        }
    }

    /** An exploded duct leaves a leak on the facing side of every neighbouring duct. */
    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        // The face of each neighbouring duct that pointed at the destroyed one becomes LEAK;
        // because getConnection keeps LEAK, the hole survives later updates, and gasLeakFaces in
        // the block entity counts it.
        for (Direction dir : Direction.values()) {
            BlockPos nPos = pos.relative(dir);
            BlockState nState = level.getBlockState(nPos);
            if (nState.getBlock() instanceof GasDuctBlock) {
                level.setBlockAndUpdate(nPos, nState.setValue(DIR_TO_CONNECTION.get(dir.getOpposite()),
                        DuctConnectionType.LEAK));
            }
        }
    }

    /**
     * A wrench click on an arm facing a gas node flips that one connection
     * between {@link DuctConnectionType#SIDE SIDE} and
     * {@link DuctConnectionType#FORCED_OFF FORCED_OFF}.
     */
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // The aimed arm, not just the clicked face, decides which side toggles; see
        // pickConnectionDirection.
        Direction face = pickConnectionDirection(context.getClickedFace(), context.getClickLocation(),
                context.getClickedPos());
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Only sides facing a gas node can be toggled; ducts count, since this block implements
        // IGasNodeBlock.
        if (!(level.getBlockState(pos.relative(face)).getBlock() instanceof IGasNodeBlock)) {
            return InteractionResult.FAIL;
        }
        // The client reports success without changing anything and leaves the state change to the
        // server.
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        // SIDE becomes FORCED_OFF; any other value (NONE, FORCED_OFF or LEAK) becomes SIDE.
        DuctConnectionType toggled = state.getValue(DIR_TO_CONNECTION.get(face)) == DuctConnectionType.SIDE
                ? DuctConnectionType.FORCED_OFF
                : DuctConnectionType.SIDE;
        level.setBlockAndUpdate(pos, state.setValue(DIR_TO_CONNECTION.get(face), toggled));
        level.playSound(null, pos, AllSoundEvents.WRENCH_ROTATE.getMainEvent(), SoundSource.BLOCKS, 1, 1);
        return InteractionResult.SUCCESS;
    }

    /**
     * The arm the player is aiming at: the clicked face when the hit is near its
     * centre, otherwise the direction of the dominant offset from the block centre.
     */
    public static Direction pickConnectionDirection(Direction face, Vec3 hit, BlockPos pos) {
        // Offsets of the hit from the block centre, each in the range -0.5 to 0.5. Example: a hit
        // on the UP face at local (0.5, 1.0, 0.9) gives dx 0 and dz 0.4.
        double dx = hit.x - (pos.getX() + 0.5);
        double dy = hit.y - (pos.getY() + 0.5);
        double dz = hit.z - (pos.getZ() + 0.5);
        // The offset along the clicked face's own axis says nothing about where on the face the
        // player aimed, so it is zeroed; in the example ay becomes 0.
        double ax = face.getAxis() == Direction.Axis.X ? 0 : Math.abs(dx);
        double ay = face.getAxis() == Direction.Axis.Y ? 0 : Math.abs(dy);
        double az = face.getAxis() == Direction.Axis.Z ? 0 : Math.abs(dz);
        // Within a quarter block of the face centre, the clicked face itself is chosen: local
        // (0.6, 1.0, 0.4) on UP gives ax 0.1 and az 0.1, so the result is UP.
        if (ax < 0.25 && ay < 0.25 && az < 0.25) {
            return face;
        }
        // Ties go to X, then Y. In the first example only az is 0.4, so both tests fail and dz > 0
        // gives SOUTH.
        if (ax >= ay && ax >= az) {
            return dx > 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return dy > 0 ? Direction.UP : Direction.DOWN;
        }
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Screwdriver cycles the aimed edge's type. */
    @Override
    public InteractionResult onScrewdrived(BlockState state, UseOnContext context) {
        return DuctEdgeInteraction.adjust(context.getLevel(), context.getClickedPos(),
                context.getClickedFace(), context.getClickLocation(), context.getPlayer(),
                DuctEdgeInteraction.Gesture.CYCLE_TYPE);
    }

    /** Sneaking with the screwdriver applies the aimed edge's primary adjustment. */
    @Override
    public InteractionResult onSneakScrewdrived(BlockState state, UseOnContext context) {
        return DuctEdgeInteraction.adjust(context.getLevel(), context.getClickedPos(),
                context.getClickedFace(), context.getClickLocation(), context.getPlayer(),
                DuctEdgeInteraction.Gesture.PRIMARY);
    }

    /** Bare-hand use: secondary adjustment, or tertiary while sneaking. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        DuctEdgeInteraction.Gesture gesture = player.isShiftKeyDown() ? DuctEdgeInteraction.Gesture.TERTIARY
                : DuctEdgeInteraction.Gesture.SECONDARY;
        return DuctEdgeInteraction.adjust(level, pos, hit.getDirection(), hit.getLocation(), player, gesture);
    }

    /**
     * Cached composite shapes keyed by the connected-arm bitmask (64 possible).
     * Recomputed lazily once per distinct connection set rather than per query.
     */
    private final VoxelShape[] shapeCache = new VoxelShape[1 << 6];

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only SIDE faces set a bit, at the face's 3D data value (DOWN 0, UP 1, NORTH 2, SOUTH 3,
        // WEST 4, EAST 5); NONE, FORCED_OFF and LEAK faces show no arm. Arms on UP and NORTH give
        // mask 2 + 4 = 6.
        int mask = 0;
        for (Direction dir : Direction.values()) {
            if (state.getValue(DIR_TO_CONNECTION.get(dir)) == DuctConnectionType.SIDE) {
                mask |= 1 << dir.get3DDataValue();
            }
        }
        // The first query for a mask builds the union and stores it, and later queries return the
        // same shape object.
        VoxelShape shape = shapeCache[mask];
        if (shape != null) {
            return shape;
        }
        shape = CORE;
        for (Direction dir : Direction.values()) {
            if ((mask & (1 << dir.get3DDataValue())) != 0) {
                shape = Shapes.or(shape, ARMS.get(dir));
            }
        }
        shapeCache[mask] = shape;
        return shape;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only the waterlogged flag is set here; the sides stay NONE until onPlace computes them
        // on the server.
        FluidState fluidState = context.getLevel().getFluidState(context.getClickedPos());
        return defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, fluidState.getType() == Fluids.WATER);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // A waterlogged duct reports a still water source, so the water stays in place with the
        // block.
        return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                  BlockPos pos, BlockPos neighborPos) {
        // The scheduled water tick lets the contained water flow on neighbour changes. Connection
        // sides are not touched here; neighborChanged handles those.
        if (state.getValue(BlockStateProperties.WATERLOGGED)) {
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    /** Leaking faces wisp escaping gas so a holed duct is noticeable. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        for (Direction dir : Direction.values()) {
            // !(nextFloat() > 0.4f) passes for values up to 0.4, so each leaking face puffs on
            // roughly 40 percent of animate ticks.
            if (state.getValue(DIR_TO_CONNECTION.get(dir)) == DuctConnectionType.LEAK && !(random.nextFloat() > 0.4f)) {
                // Outward unit normal of the leaking face.
                Vec3 toward = Vec3.atLowerCornerOf(dir.getNormal());
                // The centre is pushed 0.6 along the normal, 0.1 past the face, and then jittered
                // by up to ±0.2 on every axis, so along the normal it lands 0.4 to 0.8 from the
                // centre.
                double x = pos.getX() + 0.5 + toward.x * 0.6 + (random.nextDouble() - 0.5) * 0.4;
                double y = pos.getY() + 0.5 + toward.y * 0.6 + (random.nextDouble() - 0.5) * 0.4;
                double z = pos.getZ() + 0.5 + toward.z * 0.6 + (random.nextDouble() - 0.5) * 0.4;
			    // Drift is 0.05 outward per tick along the face normal, with ±0.01 random spread
			    // on each axis.
			    level.addParticle(ParticleTypes.CLOUD, x, y, z,
                        toward.x * 0.05 + (random.nextDouble() - 0.5) * 0.02, toward.y * 0.05 + (random.nextDouble() - 0.5) * 0.02,toward.z * 0.05 + (random.nextDouble() - 0.5) * 0.02);
            }
        }
    }
}
