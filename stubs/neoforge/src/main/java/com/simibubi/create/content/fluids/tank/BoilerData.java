// Stand-in for Create: the boiler a fluid tank becomes when engines and heaters touch it.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.boiler.BoilerHeater;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * Engines count when they touch any block of the tank; heat counts from the blocks under the
 * tank's bottom layer. One active heat level drives one engine fully; passive heat alone drives
 * half of one. A tank holds at most one heat level per block.
 */
public class BoilerData {

    public int attachedEngines;
    public int activeHeat;
    public boolean passiveHeat;
    /** Set by each evaluation, for whoever refreshes the heat shown. */
    public boolean needsHeatLevelUpdate;

    /**
     * Counts the engines and heat around the controller's tank.
     *
     * @return whether any of them changed
     */
    public boolean evaluate(FluidTankBlockEntity controller) {
        int previousEngines = attachedEngines;
        int previousActive = activeHeat;
        boolean previousPassive = passiveHeat;
        attachedEngines = 0;
        activeHeat = 0;
        passiveHeat = false;

        Level level = controller.getLevel();
        BlockPos origin = controller.getBlockPos();
        for (int y = 0; y < controller.height; y++) {
            for (int x = 0; x < controller.width; x++) {
                for (int z = 0; z < controller.width; z++) {
                    BlockPos tankPos = origin.offset(x, y, z);
                    for (Direction direction : Direction.values()) {
                        if (AllBlocks.STEAM_ENGINE.has(level.getBlockState(tankPos.relative(direction)))) {
                            attachedEngines++;
                        }
                    }
                    if (y == 0) {
                        BlockPos below = tankPos.below();
                        float heat = BoilerHeater.findHeat(level, below, level.getBlockState(below));
                        if (heat == BoilerHeater.PASSIVE_HEAT) {
                            passiveHeat = true;
                        } else if (heat > 0) {
                            activeHeat += (int) heat;
                        }
                    }
                }
            }
        }
        needsHeatLevelUpdate = true;
        return previousEngines != attachedEngines || previousActive != activeHeat || previousPassive != passiveHeat;
    }

    /** The share, 0 to 1, of the attached engines' full output the boiler can drive. */
    public float getEngineEfficiency(int boilerSize) {
        if (attachedEngines == 0) {
            return 0;
        }
        float heat = activeHeat > 0 ? Math.min(activeHeat, boilerSize) : passiveHeat ? .5f : 0;
        return Math.min(1, heat / attachedEngines);
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Engines", attachedEngines);
        tag.putInt("ActiveHeat", activeHeat);
        tag.putBoolean("PassiveHeat", passiveHeat);
        return tag;
    }

    public void read(CompoundTag tag) {
        attachedEngines = tag.getInt("Engines");
        activeHeat = tag.getInt("ActiveHeat");
        passiveHeat = tag.getBoolean("PassiveHeat");
    }
}
