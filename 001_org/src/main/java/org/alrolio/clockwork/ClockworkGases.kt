package org.alrolio.clockwork

import net.minecraft.class_2960
import org.alrolio.kelvin.api.GasType
import org.alrolio.kelvin.impl.registry.GasTypeRegistry

/** The mod's gases, added to Kelvin's gas registry from the common start. */
object ClockworkGases {

    /** Water vapour: 18.015 g/mol, with steam's heat capacity ratio. */
    @JvmField
    val STEAM = GasType(
        class_2960(ClockworkMod.MOD_ID, "steam"),
        "Steam",
        class_2960(ClockworkMod.MOD_ID, "textures/gas/steam.png"),
        0.018015,
        1.33
    )

    /** A second call does nothing. */
    fun register() {
        if (GasTypeRegistry.getGasType(STEAM.resourceLocation) == null) GasTypeRegistry.register(STEAM)
    }
}
