package org.alrolio.clockwork.content.logistics.gas.thermal

import kotlin.math.exp

/**
 * Heat flow by Newton's law of cooling, integrated exactly over the step, so a long step or a
 * large coefficient brings the temperatures together but never past each other.
 */
object ThermalTransfer {

    /**
     * The heat in joules that a node holding [heatEnergy] J with [heatCapacity] J/K loses in
     * [seconds] to air at [ambientTemperature] K through [coefficient] W/K. Negative when the node
     * is colder than the air; zero without a heat capacity.
     */
    fun cooling(heatEnergy: Double, heatCapacity: Double, ambientTemperature: Double, coefficient: Double, seconds: Double): Double {
        if (heatCapacity <= 0.0) return 0.0
        val temperature = heatEnergy / heatCapacity
        return heatCapacity * (temperature - ambientTemperature) * (1.0 - exp(-coefficient * seconds / heatCapacity))
    }

    /**
     * The heat in joules that flows in [seconds] from a body at [temperatureA] K with [capacityA]
     * J/K to one at [temperatureB] K with [capacityB] J/K through [coefficient] W/K; negative when
     * it flows the other way. Two finite bodies meet at their common temperature, so the reduced
     * capacity takes the place of the single capacity in [cooling].
     */
    fun exchange(
        temperatureA: Double, capacityA: Double,
        temperatureB: Double, capacityB: Double,
        coefficient: Double, seconds: Double,
    ): Double {
        if (capacityA <= 0.0 || capacityB <= 0.0) return 0.0
        val reduced = capacityA * capacityB / (capacityA + capacityB)
        return reduced * (temperatureA - temperatureB) * (1.0 - exp(-coefficient * seconds / reduced))
    }
}
