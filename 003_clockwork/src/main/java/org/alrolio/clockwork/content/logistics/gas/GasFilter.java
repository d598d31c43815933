package org.alrolio.clockwork.content.logistics.gas;

/**
 * A connection-level gas filter. An <em>allow</em> filter ({@link #blacklist()}
 * false) means "only {@link #gas()} may pass"; a <em>deny</em> filter means "all
 * gases except {@link #gas()} may pass".
 *
 * @param gas the gas the filter is keyed on
 * @param blacklist whether this filter is a deny list
 */
public record GasFilter(GasType gas, boolean blacklist) {
    /**
     * Creates an allow filter: only {@code gas} may pass.
     */
    public static GasFilter only(final GasType gas) {
        // With blacklist false, the network moves only this gas across the connection.
        return new GasFilter(gas, false);
    }

    /**
     * Creates a deny filter: every gas except {@code gas} may pass.
     */
    public static GasFilter except(final GasType gas) {
        // With blacklist true, the network moves every other gas and leaves this one in the
        // source.
        return new GasFilter(gas, true);
    }
}
