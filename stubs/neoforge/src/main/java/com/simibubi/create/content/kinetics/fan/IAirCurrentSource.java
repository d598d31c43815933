// Stand-in for Create: something that blows an air current, like a fan.
package com.simibubi.create.content.kinetics.fan;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface IAirCurrentSource {

    @Nullable
    AirCurrent getAirCurrent();

    @Nullable
    Level getAirCurrentWorld();

    BlockPos getAirCurrentPos();

    /** The speed in RPM; the current reaches farther and pushes harder the faster it is. */
    float getSpeed();

    Direction getAirflowOriginSide();

    /** Where the air blows, or null for no flow. */
    @Nullable
    Direction getAirFlowDirection();

    boolean isSourceRemoved();
}
