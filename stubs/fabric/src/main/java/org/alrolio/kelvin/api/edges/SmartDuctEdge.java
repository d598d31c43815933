// Stand-in for Kelvin (org.alrolio.kelvin): a pipe with a threshold valve and a gas filter.
package org.alrolio.kelvin.api.edges;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2487;

import org.alrolio.kelvin.api.ConnectionType;
import org.alrolio.kelvin.api.DuctEdge;
import org.alrolio.kelvin.api.DuctNodePos;
import org.alrolio.kelvin.api.GasType;
import org.alrolio.kelvin.api.NodeInfo;

/**
 * Gas leaves a node through this edge only while the filtered value of that node is more than (or less than)
 * the comparison value. The gas filter is a deny list while {@code filterBlacklist} holds, else an allow list.
 */
public class SmartDuctEdge extends DuctEdge implements SmartEdge {

    private FilterType filter = FilterType.NONE;
    private double comparisonValue;
    private boolean moreThan;
    private final Set<GasType> gasFilter = new HashSet<>();
    private boolean filterBlacklist = true;

    public SmartDuctEdge(ConnectionType type, DuctNodePos nodeA, DuctNodePos nodeB, double radius, double length,
                         double currentFlowRate, boolean moreThan) {
        super(type, nodeA, nodeB, radius, length, currentFlowRate);
        this.moreThan = moreThan;
    }

    public FilterType getFilter() {
        return filter;
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
    }

    public double getComparisonValue() {
        return comparisonValue;
    }

    public void setComparisonValue(double comparisonValue) {
        this.comparisonValue = comparisonValue;
    }

    public boolean getMoreThan() {
        return moreThan;
    }

    public void setMoreThan(boolean moreThan) {
        this.moreThan = moreThan;
    }

    /** The live set: changing it changes what the edge lets through. */
    public Set<GasType> getGasFilter() {
        return gasFilter;
    }

    public boolean getFilterBlacklist() {
        return filterBlacklist;
    }

    public void setFilterBlacklist(boolean filterBlacklist) {
        this.filterBlacklist = filterBlacklist;
    }

    @Override
    public boolean isOpen(NodeInfo source) {
        double value = switch (filter) {
            case PRESSURE -> source.getCurrentPressure();
            case TEMPERATURE -> source.getCurrentTemperature();
            case HEAT_ENERGY -> source.getCurrentEnergy();
            case MASS -> source.totalMass();
            case NONE -> Double.NaN;
        };
        return filter == FilterType.NONE || (moreThan ? value > comparisonValue : value < comparisonValue);
    }

    @Override
    public boolean passes(GasType gas) {
        return gasFilter.contains(gas) != filterBlacklist;
    }

    /** Reads the settings saved under their own names; keys that are missing leave their setting as it is. */
    public void deserialize(class_2487 tag) {
        if (tag.method_10545("filter")) {
            filter = FilterType.valueOf(tag.method_10558("filter"));
        }
        if (tag.method_10545("comparisonValue")) {
            comparisonValue = tag.method_10574("comparisonValue");
        }
        if (tag.method_10545("moreThan")) {
            moreThan = tag.method_10577("moreThan");
        }
        if (tag.method_10545("filterBlacklist")) {
            filterBlacklist = tag.method_10577("filterBlacklist");
        }
    }
}
