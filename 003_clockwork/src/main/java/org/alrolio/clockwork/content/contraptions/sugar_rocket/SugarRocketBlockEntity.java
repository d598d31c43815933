package org.alrolio.clockwork.content.contraptions.sugar_rocket;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.platform.CWForces;

/**
 * Burns the sugar loaded into a sugar rocket. Each sugar is one power level, up to
 * {@code sugarRocketMaxPower}; while burning, the rocket pushes its sub-level toward its nose with
 * power × {@code sugarRocketThrust} newtons, then is spent and can be loaded again.
 */
public class SugarRocketBlockEntity extends SmartBlockEntity implements BlockEntitySubLevelActor {

    /** One burn lasts five seconds whatever the power; sugar raises the thrust, not the time. */
    public static final int BURN_TICKS = 100;

    private int power;
    private boolean burning;
    /** Ticks burnt so far; clients advance it themselves between syncs for a smooth tint. */
    private int burnTicks;

    public SugarRocketBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
    }

    /** Adds one power level; false while burning or when already at the configured maximum. */
    public boolean addSugar() {
        if (this.burning || this.power >= ClockworkConfig.server().sugarRocketMaxPower.get()) {
            return false;
        }
        this.power++;
        this.notifyUpdate();
        return true;
    }

    /** Lights the rocket; false when it has no sugar or is already burning. */
    public boolean ignite() {
        if (this.burning || this.power <= 0) {
            return false;
        }
        this.burning = true;
        this.burnTicks = 0;
        this.notifyUpdate();
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level == null || !this.burning) {
            return;
        }
        this.burnTicks++;
        if (this.level.isClientSide || this.burnTicks < BURN_TICKS) {
            return;
        }
        // Spent: the sugar is gone and the rocket stops pushing.
        this.burning = false;
        this.burnTicks = 0;
        this.power = 0;
        this.notifyUpdate();
    }

    public boolean isBurning() {
        return this.burning;
    }

    /** 0 when lit, 1 when spent. */
    public float getBurnProgress(final float partialTicks) {
        if (!this.burning) {
            return 0.0F;
        }
        return Mth.clamp((this.burnTicks + partialTicks) / BURN_TICKS, 0.0F, 1.0F);
    }

    /** Newtons pushed while burning. */
    public double getThrust() {
        return this.burning ? this.power * ClockworkConfig.server().sugarRocketThrust.getF() : 0.0;
    }

    @Override
    public void sable$physicsTick(final ServerSubLevel subLevel, final RigidBodyHandle handle, final double timeStep) {
        final double thrust = this.getThrust();
        if (thrust <= 0.0) {
            return;
        }
        final Direction nose = this.getBlockState().getValue(SugarRocketBlock.FACING);
        final Vector3d force = new Vector3d(nose.getStepX(), nose.getStepY(), nose.getStepZ()).mul(thrust);
        final Vector3d position = new Vector3d(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
            this.worldPosition.getZ() + 0.5);
        CWForces.pointForce(subLevel, CWForces.propulsion(), position, force, timeStep);
    }

    @Override
    protected void write(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        compound.putInt("Power", this.power);
        compound.putBoolean("Burning", this.burning);
        compound.putInt("BurnTicks", this.burnTicks);
    }

    @Override
    protected void read(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        this.power = compound.getInt("Power");
        this.burning = compound.getBoolean("Burning");
        this.burnTicks = compound.getInt("BurnTicks");
    }
}
