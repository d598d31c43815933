/*
 * Registers connected-texture sprite shifts for the duct tank's sides and top. Each shift pairs a
 * base texture in the vs_clockwork namespace with its _connected sheet, using the rectangle
 * layout.
 */
package org.alrolio.clockwork.content.logistics.gas.tank.client;

import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;

import net.minecraft.resources.ResourceLocation;

public final class DuctTankSpriteShifts {
    public static final CTSpriteShiftEntry DUCT_TANK = rectangle("duct_tank");

    public static final CTSpriteShiftEntry DUCT_TANK_TOP = rectangle("duct_tank_top");

    /**
     * For "duct_tank" this pairs block/duct_tank with block/duct_tank_connected.
     */
    private static CTSpriteShiftEntry rectangle(final String base) {
        return CTSpriteShifter.getCT(
                AllCTTypes.RECTANGLE,
                id("block/" + base),
                id("block/" + base + "_connected")
        );
    }

    private static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath("vs_clockwork", path);
    }

    private DuctTankSpriteShifts() {
    }
}
