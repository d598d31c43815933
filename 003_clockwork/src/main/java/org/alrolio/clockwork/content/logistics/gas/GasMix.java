package org.alrolio.clockwork.content.logistics.gas;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * A mix of gases, with mutable per-gas masses and a temperature.
 *
 * <p>The mix tracks mass rather than moles: pressure is derived from the total
 * mass relative to a node's capacity and the temperature.
 */
public final class GasMix {
    private static final double EPSILON = 1e-9;

    /**
     * The array is indexed by GasType.index(), so every index must lie in [0, GasTypes.count()).
     */
    private final double[] mass = new double[GasTypes.count()];
    private double temperature;

    /**
     * Creates an empty mix at the ambient temperature.
     */
    public GasMix() {
        temperature = GasPhysics.ambientTemperature();
    }

    /**
     * Returns how much {@code gas} is held, in kilograms.
     */
    public double massOf(final GasType gas) {
        return mass[gas.index()];
    }

    /**
     * Returns the total held mass, in kilograms.
     */
    public double totalMass() {
        double total = 0.0;

        for (final double m : mass) {
            total += m;
        }

        return total;
    }

    /**
     * Returns whether the mix holds no gas at all.
     */
    public boolean isEmpty() {
        // The EPSILON tolerance lets float residue left by repeated extract or scale calls count
        // as empty.
        return totalMass() <= EPSILON;
    }

    /**
     * Returns the temperature, in kelvin.
     */
    public double temperature() {
        return temperature;
    }

    /**
     * Sets the temperature, clamped to {@code >= 1} kelvin.
     */
    public void setTemperature(final double kelvin) {
        // The 1 K floor keeps the temperature positive after large heat removal or an odd saved
        // value.
        temperature = Math.max(1.0, kelvin);
    }

    /**
     * Returns the mix's composite heat capacity, in J/K — the sum of each held
     * gas's specific heat weighted by its mass.
     */
    public double heatCapacity() {
        double capacity = 0.0;

        for (final GasType gas : GasTypes.all()) {
            capacity += mass[gas.index()] * gas.specificHeat();
        }

        return capacity;
    }

    /**
     * Returns the heat capacity of the whole node — the mix plus the wall — in J/K.
     * The wall keeps a near-empty mix from swinging wildly in temperature.
     */
    public double nodeHeatCapacity() {
        return heatCapacity() + GasPhysics.wallHeatCapacity();
    }

    /**
     * Returns the pressure, in pascals, this mix exerts in a node of
     * {@code capacityKg} at its current temperature — scaled so that a full node at
     * the ambient temperature matches {@link GasPhysics#ambientPressure()}.
     */
    public double pressure(final double capacityKg) {
        // A non-positive capacity yields 0 instead of dividing by zero.
        if (capacityKg <= 0.0) {
            return 0.0;
        }

        final double ambientT = GasPhysics.ambientTemperature();
        // For example, a half-full node at ambient temperature gives half the ambient pressure,
        // and a full node at twice ambient gives twice the ambient pressure.
        return GasPhysics.ambientPressure() * (totalMass() / capacityKg) * (temperature / ambientT);
    }

    /**
     * Adds {@code kg} of {@code gas}.
     */
    public void addMass(final GasType gas, final double kg) {
        // NaN <= 0 is false, so NaN needs its own check here to keep it out of the masses.
        if (kg <= 0.0 || Double.isNaN(kg)) {
            return;
        }

        mass[gas.index()] += kg;
    }

    /**
     * Removes up to {@code kg} of {@code gas}, returning how much was removed.
     */
    public double removeMass(final GasType gas, final double kg) {
        if (kg <= 0.0) {
            return 0.0;
        }

        // The removal is capped at what is held, so a large request simply empties that gas.
        final double removed = Math.min(kg, mass[gas.index()]);
        mass[gas.index()] -= removed;
        return removed;
    }

    /**
     * Multiplies every held mass by {@code factor}, clamped to {@code [0, 1]}.
     * Scaling never changes the composition or the temperature.
     */
    public void scale(final double factor) {
        // The clamp means scaling can only shrink the masses, never grow or negate them. Residue
        // below EPSILON is snapped to zero.
        final double f = Mth.clamp(factor, 0.0, 1.0);

        for (int i = 0; i < mass.length; i++) {
            mass[i] *= f;

            if (mass[i] < EPSILON) {
                mass[i] = 0.0;
            }
        }
    }

    /**
     * Discards all held mass, keeping the temperature.
     */
    public void clearMass() {
        for (int i = 0; i < mass.length; i++) {
            mass[i] = 0.0;
        }
    }

    /**
     * Removes {@code kg} from this mix and returns the removed parcel, scaling every
     * held gas by the same fraction so the composition is preserved.
     */
    public GasMix extract(final double kg) {
        return extract(kg, null);
    }

    /**
     * Removes {@code kg} from this mix and returns the removed parcel, scaling every
     * held gas by the same fraction so the composition is preserved. Gases equal to
     * {@code except} are untouched — a filtered connector moves only the gases that
     * flow, and the rest stay put.
     */
    public GasMix extract(final double kg, final @Nullable GasType except) {
        final GasMix taken = new GasMix();
        // The parcel carries the source temperature, so absorbing it elsewhere blends in this
        // mix's heat.
        taken.setTemperature(temperature);

        // The excepted gas is left out of the base that the fraction is computed against.
        final double allowed = totalMass() - (except == null ? 0.0 : mass[except.index()]);

        // An empty parcel is returned rather than null, so callers can always check totalMass().
        if (allowed <= EPSILON || kg <= 0.0) {
            return taken;
        }

        // For example, with 10 kg allowed, a request of 2 takes 0.2 of each moved gas, and a
        // request of 15 takes all of it.
        final double fraction = Math.min(1.0, kg / allowed);

        for (int i = 0; i < mass.length; i++) {
            if (except != null && i == except.index()) {
                continue;
            }

            final double moved = mass[i] * fraction;
            taken.mass[i] = moved;
            mass[i] -= moved;

            if (mass[i] < EPSILON) {
                mass[i] = 0.0;
            }
        }

        return taken;
    }

    /**
     * Absorbs another mix: masses add and temperatures blend by heat capacity.
     */
    public void absorb(final GasMix other) {
        final double otherMass = other.totalMass();

        if (otherMass <= EPSILON) {
            return;
        }

        // This mix counts its wall, but the incoming parcel does not. As a result, a small parcel
        // barely shifts the temperature of a near-empty node.
        final double selfCapacity = nodeHeatCapacity();
        final double otherCapacity = other.heatCapacity();
        final double totalCapacity = selfCapacity + otherCapacity;

        if (totalCapacity <= 0.0) {
            return;
        }

        // For example, 3000 J/K at 300 K absorbing 1000 J/K at 400 K gives 325 K.
        final double mixedTemperature = (selfCapacity * temperature + otherCapacity * other.temperature) / totalCapacity;

        for (int i = 0; i < mass.length; i++) {
            mass[i] += other.mass[i];
        }

        setTemperature(mixedTemperature);
    }

    /**
     * Adds heat to the mix, raising its temperature by {@code joules} over its node
     * heat capacity.
     */
    public void addHeat(final double joules) {
        final double capacity = nodeHeatCapacity();

        if (capacity <= 0.0) {
            return;
        }

        // Negative joules cool the mix, down to the 1 K floor.
        setTemperature(temperature + joules / capacity);
    }

    /**
     * Returns the thermal energy above zero kelvin, in joules (mass times specific
     * heat times temperature).
     */
    public double thermalEnergy() {
        // The wall's heat capacity is not included in this value.
        return totalMass() * specificHeatOfMix() * temperature;
    }

    /**
     * Returns the mix's mass-weighted specific heat (J/kg/K). Zero when the mix is
     * empty.
     */
    public double specificHeatOfMix() {
        final double total = totalMass();

        if (total <= EPSILON) {
            return 0.0;
        }

        return heatCapacity() / total;
    }

    /**
     * Overwrites this mix with an exact copy of {@code other} (masses and
     * temperature).
     */
    public void copyFrom(final GasMix other) {
        // Both arrays are sized by GasTypes.count(), so the lengths match.
        System.arraycopy(other.mass, 0, mass, 0, mass.length);
        temperature = other.temperature;
    }

    /**
     * Writes the mix into {@code tag} under {@code GasMass} (per-gas kilograms) and
     * {@code GasTemperature}.
     */
    public void save(final CompoundTag tag) {
        final ListTag list = new ListTag();

        for (final double m : mass) {
            list.add(DoubleTag.valueOf(m));
        }

        tag.put("GasMass", list);
        tag.putDouble("GasTemperature", temperature);
    }

    /**
     * Restores the masses and temperature stored in {@code tag}.
     */
    public void load(final CompoundTag tag) {
        // A list holding anything but doubles reads as empty. Saved entries are clamped to at
        // least 0. Slots past the saved list keep their current values.
        final ListTag list = tag.getList("GasMass", Tag.TAG_DOUBLE);

        for (int i = 0; i < mass.length && i < list.size(); i++) {
            mass[i] = Math.max(0.0, list.getDouble(i));
        }

        // If no temperature was saved, the current temperature is kept.
        if (tag.contains("GasTemperature")) {
            setTemperature(tag.getDouble("GasTemperature"));
        }
    }
}
