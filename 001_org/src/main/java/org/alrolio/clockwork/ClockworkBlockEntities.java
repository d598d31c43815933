/*
 * Declares the mod's block entity types as entries made at class load, each holding an id, a
 * factory and the block entries it may sit on, and builds and registers them only when register()
 * runs. The static fields call type(), which appends to ALL in declaration order; register() walks
 * ALL, and each entry resolves its blocks through ClockworkBlocks.Entry.get(), so the blocks must
 * be registered first or that call throws. Until an entry is registered, its get() throws
 * IllegalStateException; after, it returns the registered type.
 */
package org.alrolio.clockwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.gimbal.GimbalBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserBlockEntity;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlockEntity;
import org.alrolio.clockwork.content.curiosities.solver.SolverBlockEntity;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.storage.tank.DuctTankBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.thermal.HeatExchangerBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.thermal.RadiatorBlockEntity;

/**
 * The mod's block entity types, each for the blocks of {@link ClockworkBlocks} that carry it. Made when
 * {@link #register()} runs, after the blocks.
 */
public final class ClockworkBlockEntities {

    /**
     * Declared above the entry fields because static fields are set in textual order: each
     * initializer below calls type(), which adds to this list, and would find it still null if it
     * were declared after them.
     */
    private static final List<Entry<?>> ALL = new ArrayList<>();

    public static final Entry<PhysicsInfuserBlockEntity> PHYSICS_INFUSER = type("physics_infuser",
            PhysicsInfuserBlockEntity::new, ClockworkBlocks.PHYSICS_INFUSER);
    public static final Entry<GimbalBearingBlockEntity> GIMBAL_BEARING = type("gimbal_bearing",
            GimbalBearingBlockEntity::new, ClockworkBlocks.GIMBAL_BEARING);
    public static final Entry<PhysBearingBlockEntity> PHYS_BEARING = type("phys_bearing",
            PhysBearingBlockEntity::new, ClockworkBlocks.PHYS_BEARING);
    public static final Entry<HeatExchangerBlockEntity> HEAT_EXCHANGER = type("heat_exchanger",
            HeatExchangerBlockEntity::new, ClockworkBlocks.HEAT_EXCHANGER);
    public static final Entry<RadiatorBlockEntity> RADIATOR = type("radiator", RadiatorBlockEntity::new, ClockworkBlocks.RADIATOR);
    public static final Entry<DuctTankBlockEntity> DUCT_TANK = type("duct_tank", DuctTankBlockEntity::new, ClockworkBlocks.DUCT_TANK);
    public static final Entry<UniversalShaftBlockEntity> UNIVERSAL_SHAFT = type("universal_shaft",
            UniversalShaftBlockEntity::new, ClockworkBlocks.UNIVERSAL_SHAFT);
    public static final Entry<SolverBlockEntity> SOLVER = type("solver", SolverBlockEntity::new, ClockworkBlocks.SOLVER);
    public static final Entry<BladeControllerBlockEntity> BLADE_CONTROLLER = type("blade_controller",
            BladeControllerBlockEntity::new, ClockworkBlocks.BLADE_CONTROLLER);

    private ClockworkBlockEntities() {
    }

    /**
     * The varargs let one type be valid on several blocks; the array is kept as given and read
     * only when the entry registers.
     */
    @SafeVarargs
    private static <T extends class_2586> Entry<T> type(String name, Factory<T> factory,
                                                        ClockworkBlocks.Entry<? extends class_2248>... blocks) {
        // The id joins the mod id with the name, so "solver" becomes vs_clockwork:solver.
        Entry<T> entry = new Entry<>(new class_2960(ClockworkMod.MOD_ID, name), factory, blocks);
        ALL.add(entry);
        return entry;
    }

    /** Makes and registers every type; a second call does nothing. */
    public static void register() {
        // Entries register in field order; each one skips itself once it has a type, which is what
        // makes a second call do nothing.
        for (Entry<?> entry : ALL) entry.register();
    }

    /**
     * A read-only view of ALL, not a snapshot.
     */
    public static List<Entry<?>> entries() {
        return Collections.unmodifiableList(ALL);
    }

    /** How the mod's block entities are made: with their type, as Create's are. */
    @FunctionalInterface
    public interface Factory<T extends class_2586> {

        /**
         * The factory is handed the type so each block entity can be built with it, without asking
         * the entry's get().
         */
        T create(class_2591<?> type, class_2338 pos, class_2680 state);
    }

    /** One block entity type of the mod: its id, and the type once registered. */
    public static final class Entry<T extends class_2586> implements Supplier<class_2591<T>> {

        private final class_2960 id;
        private final Factory<T> factory;
        private final ClockworkBlocks.Entry<? extends class_2248>[] blocks;
        /**
         * Null until register(); get() and the guard in register() both test it.
         */
        private class_2591<T> type;

        private Entry(class_2960 id, Factory<T> factory, ClockworkBlocks.Entry<? extends class_2248>[] blocks) {
            this.id = id;
            this.factory = factory;
            this.blocks = blocks;
        }

        private void register() {
            if (type != null) return;
            // Blocks are looked up here and not in the constructor, because at class load they are
            // not yet made.
            class_2248[] valid = new class_2248[blocks.length];
            for (int i = 0; i < blocks.length; i++) valid[i] = blocks[i].get();
            // The lambda reads the field type when a block entity is created, not when the lambda
            // is built; type is still null at this point but set by the assignment before any
            // block entity can be made.
            type = class_2591.class_2592.<T>method_20528((pos, state) -> factory.create(type, pos, state), valid).method_11034(null);
            // Registered under id only after the type is built and stored, so get() works from
            // here on.
            class_2378.method_10230(class_7923.field_41181, id, type);
        }

        public class_2960 getId() {
            return id;
        }

        @Override
        public class_2591<T> get() {
            // Throws instead of returning null, so using a type before
            // ClockworkBlockEntities.register() fails at the call, with the id in the message.
            if (type == null) throw new IllegalStateException("Block entity type " + id + " is used before it is registered");
            return type;
        }
    }
}
