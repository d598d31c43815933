// Stand-in for Kelvin (org.alrolio.kelvin): an amount of one gas, as a recipe ingredient.
package org.alrolio.kelvin.api.recipe;

import org.alrolio.kelvin.api.GasType;

public class KelvinGasIngredient {

    private final GasType gasType;
    private final double amount;

    public KelvinGasIngredient(GasType gasType, double amount) {
        this.gasType = gasType;
        this.amount = amount;
    }

    public GasType getGasType() {
        return gasType;
    }

    public double getAmount() {
        return amount;
    }
}
