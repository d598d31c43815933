/*
 * Makes a copter bearing behave like a propeller bearing, differing only in the propeller kind it
 * reports.
 */
package org.alrolio.clockwork.content.contraptions.propeller.copter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.propeller.PropellerBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.propeller.PropellerKind;

/**
 * Copter bearing. Extends the propeller bearing logic with the copter
 * propeller kind.
 */
public class CopterBearingBlockEntity extends PropellerBearingBlockEntity {
    public CopterBearingBlockEntity(
            final BlockEntityType<?> type,
            final BlockPos pos,
            final BlockState state
    ) {
        super(type, pos, state);
    }

    @Override
    protected PropellerKind getKind() {
        // Any logic in the parent class that calls getKind sees COPTER for this block.
        return PropellerKind.COPTER;
    }
}
