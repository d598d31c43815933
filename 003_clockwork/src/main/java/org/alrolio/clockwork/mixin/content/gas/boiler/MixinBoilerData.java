/*
 * Adds gas engines to a Create boiler's engine count. Inside evaluate, just before
 * needsHeatLevelUpdate is written, it scans the tank's width by width by height volume from the
 * tank entity's position. For each side of each fluid tank block found, it adds one to
 * attachedEngines when the neighbour is a gas engine facing away from the tank on that side. The
 * count is added to whatever attachedEngines holds at that point.
 */
package org.alrolio.clockwork.mixin.content.gas.boiler;

import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.createmod.catnip.data.Iterate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.alrolio.clockwork.content.logistics.gas.engine.GasEngineBlock;

@Mixin(BoilerData.class)
public abstract class MixinBoilerData {
    @Shadow
    public int attachedEngines;

    /**
     * Hooks the PUTFIELD that writes needsHeatLevelUpdate, so it runs at that point within
     * evaluate, not at its start or end.
     */
    @Inject(method = "evaluate", at = @At(value = "FIELD", target
        = "Lcom/simibubi/create/content/fluids/tank/BoilerData;needsHeatLevelUpdate:Z", opcode = Opcodes.PUTFIELD))
    private void vs_clockwork$countGasEngines(final FluidTankBlockEntity tank, final CallbackInfoReturnable<Boolean> cir) {
        Level level = tank.getLevel();
        if (level == null) return;

        // This cast works only because FluidTankSizeAccessor is applied to FluidTankBlockEntity.
        FluidTankSizeAccessor size = (FluidTankSizeAccessor) tank;
        BlockPos origin = tank.getBlockPos();
        // Both x and z run up to width, so the scanned footprint is square. A tank of width 2 and
        // height 3 visits 2×2×3 = 12 positions.
        for (int y = 0; y < size.vs_clockwork$getHeight(); y++) {
            for (int x = 0; x < size.vs_clockwork$getWidth(); x++) {
                for (int z = 0; z < size.vs_clockwork$getWidth(); z++) {
                    BlockPos tankPos = origin.offset(x, y, z);
                    BlockState tankState = level.getBlockState(tankPos);
                    if (!(tankState.getBlock() instanceof FluidTankBlock)) continue;

                    for (Direction direction : Iterate.directions) {
                        BlockPos attachedPos = tankPos.relative(direction);
                        BlockState attachedState = level.getBlockState(attachedPos);

                        // The engine must face the same direction that leads from the tank block
                        // to it, so an engine east of a tank counts only if it faces east. An
                        // engine has one facing, so only the block on its opposite side can match
                        // it, and it is counted at most once.
                        if (GasEngineBlock.isGasEngine(attachedState) && GasEngineBlock.getFacing(attachedState) == direction) {
                            this.attachedEngines++;
                        }
                    }
                }
            }
        }
    }
}
