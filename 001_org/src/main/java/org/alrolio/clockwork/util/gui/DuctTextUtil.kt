package org.alrolio.clockwork.util.gui

import java.util.Locale
import kotlin.math.abs
import org.alrolio.clockwork.ClockworkLang.LangBuilder

/**
 * Appends gas quantities to a [LangBuilder] in readable units: the value is scaled to the largest
 * unit in which it is at least 1, with two decimals. Without the unit only the scaled number is
 * appended.
 */
object DuctTextUtil {

    private val PRESSURE = listOf(1.0 to "Pa", 1e3 to "kPa", 1e6 to "MPa", 1e9 to "GPa")
    private val ENERGY = listOf(1.0 to "J", 1e3 to "kJ", 1e6 to "MJ", 1e9 to "GJ")
    private val MASS = listOf(1e-3 to "g", 1.0 to "kg", 1e3 to "t")
    private val TEMPERATURE = listOf(1.0 to "K")

    /** [pascals] in Pa, kPa, MPa or GPa. */
    fun translatePressure(builder: LangBuilder, pascals: Double, withUnit: Boolean): LangBuilder =
        append(builder, pascals, PRESSURE, withUnit)

    /** [kelvin] in K. */
    fun translateTemperature(builder: LangBuilder, kelvin: Double, withUnit: Boolean): LangBuilder =
        append(builder, kelvin, TEMPERATURE, withUnit)

    /** [joules] in J, kJ, MJ or GJ. */
    fun translateEnergy(builder: LangBuilder, joules: Double, withUnit: Boolean): LangBuilder =
        append(builder, joules, ENERGY, withUnit)

    /** [kilograms] in g, kg or t. */
    fun translateMass(builder: LangBuilder, kilograms: Double, withUnit: Boolean): LangBuilder =
        append(builder, kilograms, MASS, withUnit)

    /** Values below the smallest unit, 0 among them, stay in the smallest unit. */
    private fun append(builder: LangBuilder, value: Double, units: List<Pair<Double, String>>, withUnit: Boolean): LangBuilder {
        val (scale, unit) = units.lastOrNull { abs(value) >= it.first } ?: units.first()
        val number = String.format(Locale.ROOT, "%.2f", value / scale)
        return builder.text(if (withUnit) "$number $unit" else number)
    }
}
