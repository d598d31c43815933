/*
 * Declares the mod's blocks as entries made at class load, each with an id and a factory that
 * builds the block from settings, collected in ALL and built and registered only by register(), in
 * declaration order. Entries stand in for their blocks: get() gives the block once registered and
 * throws before, has() tests a state without throwing, and the entry is an item-like that forwards
 * to its block. Host, FacingHost and BearingHost are blocks that name a block entity class and
 * fetch its type through a supplier each time, so they can be built before ClockworkBlockEntities
 * has registered anything.
 */
package org.alrolio.clockwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import com.simibubi.create.content.contraptions.bearing.BearingBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.gimbal.GimbalBearingBlock;
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserBlock;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlockEntity;
import org.alrolio.clockwork.content.curiosities.GenericWanderliteBlock;
import org.alrolio.clockwork.content.curiosities.GenericWanderliteSlab;
import org.alrolio.clockwork.content.curiosities.GenericWanderliteStairs;
import org.alrolio.clockwork.content.curiosities.GlassWanderliteBlock;
import org.alrolio.clockwork.content.curiosities.WanderliteOreBlock;
import org.alrolio.clockwork.content.curiosities.meteor.MeteorTestBlock;
import org.alrolio.clockwork.content.curiosities.solver.SolverBlockEntity;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlock;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctBlock;
import org.alrolio.clockwork.content.logistics.gas.generator.SteamGeneratorBlock;
import org.alrolio.clockwork.content.logistics.gas.storage.tank.DuctTankBlock;
import org.alrolio.clockwork.content.logistics.gas.thermal.HeatExchangerBlock;
import org.alrolio.clockwork.content.logistics.gas.thermal.RadiatorBlock;

/**
 * The mod's blocks. Each entry makes its block when {@link #register()} runs, from the common start;
 * every block gets its item in {@link ClockworkItems}.
 */
public final class ClockworkBlocks {

    /**
     * Declared before the entries because each entry's initializer adds to it, and static fields
     * are set in textual order.
     */
    private static final List<Entry<?>> ALL = new ArrayList<>();

    public static final Entry<PhysicsInfuserBlock> PHYSICS_INFUSER = block("physics_infuser", PhysicsInfuserBlock::new);
    public static final Entry<GimbalBearingBlock> GIMBAL_BEARING = block("gimbal_bearing", GimbalBearingBlock::new);
    /**
     * The supplier defers ClockworkBlockEntities.PHYS_BEARING.get() until the block asks for its
     * type; calling get() here would throw, since block entity types are registered after the
     * blocks.
     */
    public static final Entry<BearingHost<PhysBearingBlockEntity>> PHYS_BEARING = block("phys_bearing",
            p -> new BearingHost<>(p, PhysBearingBlockEntity.class, () -> ClockworkBlockEntities.PHYS_BEARING.get()));
    /**
     * An empty anonymous subclass, so this block is a plain BearingBlock with no block entity of
     * its own.
     */
    public static final Entry<BearingBlock> SMART_FLAP_BEARING = block("smart_flap_bearing", p -> new BearingBlock(p) {
    });
    /**
     * The blade controller's block entity sits on a bare Host, which adds no shape, facing or
     * behaviour.
     */
    public static final Entry<Host<BladeControllerBlockEntity>> BLADE_CONTROLLER = block("blade_controller",
            p -> new Host<>(p, BladeControllerBlockEntity.class, () -> ClockworkBlockEntities.BLADE_CONTROLLER.get()));
    public static final Entry<HeatExchangerBlock> HEAT_EXCHANGER = block("heat_exchanger", HeatExchangerBlock::new);
    public static final Entry<RadiatorBlock> RADIATOR = block("radiator", RadiatorBlock::new);
    public static final Entry<SteamGeneratorBlock> STEAM_GENERATOR = block("steam_generator", SteamGeneratorBlock::new);
    public static final Entry<DuctBlock> DUCT = block("duct", DuctBlock::new);
    public static final Entry<DuctTankBlock> DUCT_TANK = block("duct_tank", DuctTankBlock::new);
    public static final Entry<UniversalShaftBlock> UNIVERSAL_SHAFT = block("universal_shaft", UniversalShaftBlock::new);
    /**
     * A FacingHost, so the solver block takes a facing from the face it is placed against.
     */
    public static final Entry<FacingHost<SolverBlockEntity>> SOLVER = block("solver",
            p -> new FacingHost<>(p, SolverBlockEntity.class, () -> ClockworkBlockEntities.SOLVER.get()));
    /**
     * Plain blocks with default settings and no behaviour of their own.
     */
    public static final Entry<class_2248> NYX = block("nyx", class_2248::new);
    public static final Entry<class_2248> CHARGED_NYX = block("charged_nyx", class_2248::new);
    public static final Entry<class_2248> COBBLED_NYX = block("cobbled_nyx", class_2248::new);
    public static final Entry<MeteorTestBlock> METEOR_TEST = block("meteor_test", MeteorTestBlock::new);
    public static final Entry<WanderliteOreBlock> WANDERLITE_ORE = block("wanderlite_ore", WanderliteOreBlock::new);
    public static final Entry<GenericWanderliteBlock> SMOOTH_WANDERLITE = block("smooth_wanderlite", GenericWanderliteBlock::new);
    public static final Entry<GenericWanderliteSlab> SMOOTH_WANDERLITE_SLAB = block("smooth_wanderlite_slab", GenericWanderliteSlab::new);
    // Made after SMOOTH_WANDERLITE, whose default state the stairs copy.
    public static final Entry<GenericWanderliteStairs> SMOOTH_WANDERLITE_STAIRS = block("smooth_wanderlite_stairs",
            GenericWanderliteStairs::new);
    /**
     * Unlike the other entries, the settings pass through method_22488 before the block gets them.
     */
    public static final Entry<GlassWanderliteBlock> WANDERLITE_GLASS = block("wanderlite_glass",
            p -> new GlassWanderliteBlock(p.method_22488()));

    private ClockworkBlocks() {
    }

    /**
     * Only records the entry; nothing is built until register().
     */
    private static <T extends class_2248> Entry<T> block(String name, Function<class_4970.class_2251, T> factory) {
        Entry<T> entry = new Entry<>(new class_2960(ClockworkMod.MOD_ID, name), factory);
        ALL.add(entry);
        return entry;
    }

    /** Makes and registers every block, in the order above; a second call does nothing. */
    public static void register() {
        // Each entry builds its block only if it has none yet, so a second call neither builds nor
        // registers anything again.
        for (Entry<?> entry : ALL) entry.register();
    }

    /**
     * A read-only view of ALL; ClockworkItems walks it to give every block an item under the same
     * id.
     */
    public static List<Entry<?>> entries() {
        return Collections.unmodifiableList(ALL);
    }

    /** One block of the mod: its id, and the block once registered. */
    public static final class Entry<T extends class_2248> implements Supplier<T>, class_1935 {

        private final class_2960 id;
        private final Function<class_4970.class_2251, T> factory;
        /**
         * Null until register(); get() throws while it is null and has() answers false.
         */
        private T block;

        private Entry(class_2960 id, Function<class_4970.class_2251, T> factory) {
            this.id = id;
            this.factory = factory;
        }

        private void register() {
            // Each block gets a fresh settings object, and the field keeps the value the registry
            // returns, so it is set only once registration has gone through.
            if (block == null) block = class_2378.method_10230(class_7923.field_41175, id, factory.apply(class_4970.class_2251.method_9637()));
        }

        public class_2960 getId() {
            return id;
        }

        @Override
        public T get() {
            if (block == null) throw new IllegalStateException("Block " + id + " is used before it is registered");
            return block;
        }

        public boolean has(class_2680 state) {
            // Safe to call before registration: with no block yet, any state gives false instead
            // of an exception.
            return block != null && state.method_27852(block);
        }

        public class_2680 getDefaultState() {
            // Goes through get(), so this throws before the block is registered.
            return get().method_9564();
        }

        @Override
        public class_1792 method_8389() {
            // Lets an entry be passed wherever an item-like is taken; it needs the block to be
            // registered, since it goes through get().
            return get().method_8389();
        }
    }

    /** A block that only carries its block entity, for block entities whose own block is not in this build. */
    public static class Host<T extends class_2586> extends class_2248 implements IBE<T> {

        private final Class<T> blockEntityClass;
        /**
         * Kept as a supplier and read on every call, because at construction the block entity type
         * does not exist yet.
         */
        private final Supplier<class_2591<? extends T>> type;

        public Host(class_4970.class_2251 properties, Class<T> blockEntityClass, Supplier<class_2591<? extends T>> type) {
            super(properties);
            this.blockEntityClass = blockEntityClass;
            this.type = type;
        }

        @Override
        public Class<T> getBlockEntityClass() {
            return blockEntityClass;
        }

        @Override
        public class_2591<? extends T> getBlockEntityType() {
            // Resolves through ClockworkBlockEntities' entry, which throws if that class has not
            // registered yet.
            return type.get();
        }
    }

    /** A {@link Host} that faces out of the face it is placed against. */
    public static class FacingHost<T extends class_2586> extends Host<T> {

        public FacingHost(class_4970.class_2251 properties, Class<T> blockEntityClass, Supplier<class_2591<? extends T>> type) {
            super(properties, blockEntityClass, type);
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            // Adds the direction property class_2741.field_12525 to the block's states, which the
            // placement below sets.
            builder.method_11667(class_2741.field_12525);
        }

        @Override
        public class_2680 method_9605(class_1750 context) {
            // The facing is the clicked side from the placement context; a block placed against
            // the top of another faces up.
            return method_9564().method_11657(class_2741.field_12525, context.method_8038());
        }
    }

    /** A bearing that carries its block entity. */
    public static class BearingHost<T extends class_2586> extends BearingBlock implements IBE<T> {

        /**
         * BearingHost repeats Host's fields because it must extend Create's BearingBlock, and a
         * Java class has only one superclass.
         */
        private final Class<T> blockEntityClass;
        private final Supplier<class_2591<? extends T>> type;

        public BearingHost(class_4970.class_2251 properties, Class<T> blockEntityClass, Supplier<class_2591<? extends T>> type) {
            super(properties);
            this.blockEntityClass = blockEntityClass;
            this.type = type;
        }

        @Override
        public Class<T> getBlockEntityClass() {
            return blockEntityClass;
        }

        @Override
        public class_2591<? extends T> getBlockEntityType() {
            // Like Host, this fetches the type on each call and throws if the block entity types
            // are not registered yet.
            return type.get();
        }
    }
}
