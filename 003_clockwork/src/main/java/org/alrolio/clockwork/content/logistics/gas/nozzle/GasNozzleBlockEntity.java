package org.alrolio.clockwork.content.logistics.gas.nozzle;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.CWLogisticsSounds;
import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.platform.CWForces;

/**
 * A gas thruster: a {@link GasNodeBlockEntity} that vents its gas mix as propellant. Mass flow scales with the pressure
 * above ambient and inversely with the square root of the mix temperature.
 *
 * <p>Flow is clamped both to the transfer rate and to a fraction of the stored mix. Thrust is applied as a
 * {@link CWForces#pointForce} at the block centre, opposite to the facing, during the sub-level physics tick. A jet hot
 * enough hurts entities standing in front of the nozzle.
 */
@SuppressWarnings("UnstableApiUsage")
public class GasNozzleBlockEntity extends GasNodeBlockEntity implements BlockEntitySubLevelActor {

    /** Effective nozzle throat area. */
    private static final double JET_AREA = 0.01;

    /** Specific gas constant of dry air, used for the exhaust velocity. */
    private static final double GAS_CONSTANT = 287.05;

    /** Fraction of the tick's flow budget a nozzle may vent. */
    private static final double FLOW_RATIO = 0.5;

    /** Below this flux (kg per tick) the jet is treated as shut down, avoiding floating-point dust. */
    private static final double MIN_FLOW = 1.0e-9;

    /** Temperature (kelvin) at or above which the jet burns entities in its path. */
    private static final double BURN_TEMPERATURE = 350.0;
    /** Kelvin above {@link #BURN_TEMPERATURE} per point of burn damage. */
    private static final double BURN_DAMAGE_PER_K = 25.0;

    /** Length of the thrust's Server-side damage zone (blocks). */
    private static final int JET_LENGTH = 4;
    /** Radius of the thrust's Server-side damage zone (blocks). */
    private static final double JET_RADIUS = 0.75;

    /** Thrust in newtons, as of the last tick. Clientside it is a read-only after sync mirror. */
    private double thrust;
    /** Mass the thruster vents per tick (kg), for the goggle tooltip and particles. */
    private double massFlow;
    /** Temperature (kelvin) of the gas the thruster is currently venting, for the goggle tooltip and particles. */
    private double jetTemperature = GasPhysics.ambientTemperature();

    /**
     * Last thrust sent to clients, truncated to whole newtons. It starts at Integer.MIN_VALUE,
     * which zero or positive thrust never truncates to, so the first setJet always sends data.
     */
    private int syncedThrust = Integer.MIN_VALUE;
    /**
     * True while the last server tick produced positive thrust. The start sound plays only when
     * this changes from false to true.
     */
    private boolean jetting;
    public GasNozzleBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) return;

        // Clients only draw particles from the synced massFlow and jetTemperature. Only the server
        // computes flow, drains the mix and sets thrust.
        if (level.isClientSide) {
            emitJetParticles();
        } else {
            updateJet();
        }
    }

    /** Recompute thrust from the current pressure drop across the nozzle, and consume the mix that produced it. */
    private void updateJet() {
        final GasMix mix = gasMix();
        final double temperature = mix.temperature();

        // An empty mix still goes through setJet, so thrust, flow and temperature are reset and
        // synced.
        if (mix.isEmpty()) {
            setJet(0.0, 0.0, temperature);
            return;
        }

        final double chamberPressure = mix.pressure(gasCapacityKg());
        final double backPressure = GasPhysics.ambientPressure() * GasPhysics.ambientAirDensity(level, getBlockPos());

        // No flow without a positive back-pressure, or unless the chamber is above it.
        if (backPressure <= 0.0 || chamberPressure <= backPressure) {
            setJet(0.0, 0.0, temperature);
            return;
        }

        // Specific heat of the mix sets the exhaust velocity; clamped away from zero.
        final double cpJ = Math.max(1e-6, mix.specificHeatOfMix());

        // Pressure-ratio driven mass flow.
        final double pressureRatio = chamberPressure / backPressure;
        // Example: chamber 200000, back-pressure 100000 and 400 K give 0.01 * 200000 / 20 *
        // sqrt(2), about 141 kg.
        final double massFlowRaw = JET_AREA * chamberPressure / Math.sqrt(temperature) * Math.sqrt(pressureRatio);

        // Budget per tick: the larger of the node throughput and 5% of the stored mass.
        final double massBudget = Math.max(gasState().throughputPerTick(), mix.totalMass() * 0.05);
        // Flow is capped at half the budget. Example: 10 kg stored with 0.2 kg/tick throughput
        // gives a budget of max(0.2, 0.5) = 0.5 and a cap of 0.25 kg.
        final double flow = Math.min(massFlowRaw, massBudget * FLOW_RATIO);
        if (flow <= MIN_FLOW) {
            setJet(0.0, 0.0, temperature);
            return;
        }

        // Remove what was vented.
        mix.extract(flow);
        gasChanged();

        // Momentum thrust plus pressure thrust.
        final double exhaustVelocity = Math.sqrt(cpJ * temperature / GAS_CONSTANT) * pressureRatio;
        // The server config multiplier scales both the momentum and the pressure term.
        final double newThrust = (flow * exhaustVelocity + (chamberPressure - backPressure) * JET_AREA) * ClockworkConfig.server().gasThrusterForceMultiplier.get();
        setJet(newThrust, flow, temperature);

        // Burning happens only on ticks that actually vented gas, because every earlier branch
        // returns first.
        burnJetTargets(temperature);
    }

    private void setJet(final double newThrust, final double newFlow, final double temperature) {
        thrust = newThrust;
        massFlow = newFlow;
        jetTemperature = temperature;

        // Passing a null player plays the sound for all nearby clients, on the rising edge only.
        if (!jetting && newThrust > 0.0 && level != null) {
            level.playSound(null, getBlockPos(), CWLogisticsSounds.GAS_NOZZLE_START, SoundSource.BLOCKS, 1f, 1f);
        }
        jetting = newThrust > 0.0;

        // Data is sent only when the whole-newton thrust changes. Clients can therefore hold a
        // stale massFlow or jetTemperature while thrust stays within the same integer.
        final int quantized = (int) newThrust;
        if (quantized != syncedThrust) {
            syncedThrust = quantized;
            sendData();
        }
    }

    /**
     * Hurts every non-fire-immune entity caught in the first {@link #JET_LENGTH} blocks of the jet. Damage is only dealt
     * while the jet is at least {@link #BURN_TEMPERATURE}.
     *
     * @param temperature the escaping jet's temperature, in kelvin.
     */
    private void burnJetTargets(final double temperature) {
        if (temperature < BURN_TEMPERATURE) return;

        final Direction facing = getBlockState().getValue(GasNozzleBlock.FACING);
        // The block box is grown by 0.75 on every side, then stretched 4 blocks along the facing.
        // Facing east, x spans from pos.x - 0.75 to pos.x + 5.75.
        final AABB zone = new AABB(getBlockPos()).inflate(JET_RADIUS).expandTowards(
                facing.getStepX() * JET_LENGTH,
                facing.getStepY() * JET_LENGTH,
                facing.getStepZ() * JET_LENGTH
        );

        // Example: a 450 K jet deals (450 - 350) / 25 = 4 points per tick.
        final float damage = (float) ((temperature - BURN_TEMPERATURE) / BURN_DAMAGE_PER_K);
        for (final Entity entity : level.getEntitiesOfClass(Entity.class, zone)) {
            if (entity.fireImmune()) continue;

            entity.hurt(level.damageSources().hotFloor(), damage);
        }
    }

    // Client-side
    private void emitJetParticles() {
        // The block check runs before FACING is read, because getValue throws if the state lacks
        // that property.
        if (massFlow <= MIN_FLOW
                || !(getBlockState().getBlock() instanceof GasNozzleBlock)) return;

        final Direction facing = getBlockState().getValue(GasNozzleBlock.FACING);
        final RandomSource random = level.random;
        // 0.6 from the centre puts the spawn point 0.1 outside the nozzle face.
        final Vec3 mouth = Vec3.atCenterOf(getBlockPos()).add(
                facing.getStepX() * 0.6,
                facing.getStepY() * 0.6,
                facing.getStepZ() * 0.6
        );

        // Example: massFlow 0.01 gives 0.45. The 0.8 cap is reached from about 0.019 kg/tick.
        final double speed = Mth.clamp(0.05 + massFlow * 40.0, 0.05, 0.8);
        // The 350 K threshold matches BURN_TEMPERATURE, so flame particles appear whenever the jet
        // can burn.
        final ParticleOptions particle = jetTemperature > 800.0
                ? ParticleTypes.FLAME
                : jetTemperature > BURN_TEMPERATURE
                        ? ParticleTypes.SMALL_FLAME
                        : ParticleTypes.CLOUD;

        // At least one particle whenever the guard passes. The cap of 8 is reached at 0.04
        // kg/tick.
        final int count = Mth.clamp((int) (massFlow * 200.0), 1, 8);
        for (int i = 0; i < count; i++) {
            level.addParticle(particle,
                    mouth.x + (random.nextDouble() - 0.5) * 0.2,
                    mouth.y + (random.nextDouble() - 0.5) * 0.2,
                    mouth.z + (random.nextDouble() - 0.5) * 0.2,
                    facing.getStepX() * speed + (random.nextDouble() - 0.5) * 0.03,
                    facing.getStepY() * speed + (random.nextDouble() - 0.5) * 0.03,
                    facing.getStepZ() * speed + (random.nextDouble() - 0.5) * 0.03
            );
        }

        // The hiss sound has a 1 in 20 chance per client tick.
        if (random.nextInt(20) == 0) {
            level.playLocalSound(getBlockPos(), CWLogisticsSounds.GAS_HISS, SoundSource.BLOCKS,
                    0.4f, 0.8f + random.nextFloat() * 0.4f, false);
        }

    }

    @Override
    public void sable$physicsTick(final ServerSubLevel subLevel, final RigidBodyHandle handle, final double timeStep) {
        // The last thrust computed by the server tick is reused for every physics step until the
        // next update.
        if (thrust <= 0.0) return;

        final Direction facing = getBlockState().getValue(GasNozzleBlock.FACING);
        // The jet leaves along the facing, so the reaction force pushes the opposite way.
        final Vector3d force = new Vector3d(-facing.getStepX(), -facing.getStepY(), -facing.getStepZ()).mul(thrust);
        final Vector3d position = new Vector3d(getBlockPos().getX() + 0.5, getBlockPos().getY() + 0.5, getBlockPos().getZ() + 0.5);

        CWForces.pointForce(subLevel, CWForces.propulsion(), position, force, timeStep);
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        tag.putDouble("Thrust", thrust);
        tag.putDouble("MassFlow", massFlow);
        tag.putDouble("JetTemperature", jetTemperature);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        thrust = tag.getDouble("Thrust");
        massFlow = tag.getDouble("MassFlow");
        // Tags without JetTemperature keep the current value. Thrust and MassFlow read as 0.0 when
        // absent.
        if (tag.contains("JetTemperature")) jetTemperature = tag.getDouble("JetTemperature");

        // This keeps the client copy of syncedThrust matching the value the server last sent.
        if (clientPacket) syncedThrust = (int) thrust;
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        GasNodeTooltip.addFunctionLine(getBlockState().getBlock(), tooltip);
        // Thrust is shown rounded to whole newtons and flow to four decimals.
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Jet: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%.0f N", thrust)).withStyle(ChatFormatting.AQUA))
                .append(Component.literal(String.format(" / %.4f kg/tick", massFlow)).withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Jet Temperature: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%.1f K", jetTemperature)).withStyle(ChatFormatting.GOLD)));
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }
}
