package org.alrolio.clockwork.content.logistics.gas;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * A connection's flow characteristics toward one neighbouring port: its
 * valve/connector {@link #aperture()}. Every link optionally carries a
 * {@link #filter() filter}, a flow {@link #flow() direction} mode, and a
 * {@link #bias() pressure bias}.
 *
 * @param aperture the flow allowed, in {@code [0, 1]} where {@code 0} is fully
 *        closed (e.g. a closed valve) and {@code 1} is an open pipe
 * @param bias a pressure bias (Pa) the owner adds toward the neighbour
 * @param oneWay whether flow against the bias's direction is forbidden
 * @param filter an optional gas filter restricting which gases may flow
 * @param flow the flow-direction restriction ({@link Flow#BOTH} for no restriction)
 * @param flowScale a multiplier on the connection's throughput; {@code 1.0}
 *        matches a pipe
 * @param conductivity the connection's thermal conductivity in {@code [0, 1]}:
 *        {@code 0} leaves only the base conductivity, {@code 1} equalizes the two
 *        endpoints' temperatures
 */
public record GasLink(
    double aperture,
    double bias,
    boolean oneWay,
    @Nullable GasFilter filter,
    Flow flow,
    double flowScale,
    double conductivity
) {
    /**
     * A plain open pipe run at full aperture.
     */
    public static final GasLink PIPE = new GasLink(1.0, 0.0, false, null, Flow.BOTH, 1.0, 0.0);

    /**
     * An explicitly sealed connection (e.g. a closed valve facing a neighbour).
     */
    public static final GasLink CLOSED = new GasLink(0.0, 0.0, false, null, Flow.BOTH, 1.0, 0.0);

    /**
     * The gas-exchange directions a connector allows.
     */
    public enum Flow {
        /**
         * No restriction — gas may flow either way.
         */
        BOTH,
        /**
         * Only outward (withdraw) flow is allowed.
         */
        OUT,
        /**
         * Only inward (fill) flow is allowed.
         */
        IN
    }

    /**
     * Every creation path, including the with* copies, passes through these clamps. For example,
     * aperture 1.5 becomes 1, and flowScale -2 becomes 0. bias is left unclamped and may be
     * negative.
     */
    public GasLink {
        aperture = Mth.clamp(aperture, 0.0, 1.0);
        flowScale = Math.max(0.0, flowScale);
        conductivity = Mth.clamp(conductivity, 0.0, 1.0);
    }

    /**
     * Creates an unrestricted link (no filter, both directions, scale {@code 1}).
     */
    public GasLink(final double aperture, final double bias, final boolean oneWay) {
        this(aperture, bias, oneWay, null);
    }

    /**
     * Creates an unrestricted link carrying only a {@code filter}.
     */
    public GasLink(final double aperture, final double bias, final boolean oneWay, @Nullable final GasFilter filter) {
        // The defaults are flow in both directions, throughput scale 1, and conductivity 0, which
        // leaves only the global base conductivity.
        this(aperture, bias, oneWay, filter, Flow.BOTH, 1.0, 0.0);
    }

    /**
     * Creates an open link that only allows {@code gas} to pass.
     */
    public static GasLink filtered(final GasType gas) {
        return new GasLink(1.0, 0.0, false, GasFilter.only(gas));
    }

    /**
     * Creates an open link that blocks {@code gas} and allows every other gas.
     */
    public static GasLink blocking(final GasType gas) {
        return new GasLink(1.0, 0.0, false, GasFilter.except(gas));
    }

    /**
     * Returns a copy restricted to outward (withdraw) flow.
     */
    public GasLink withOnlyOut() {
        // OUT is relative to this link's owner: the network then forbids flow into the owner
        // across this connection. All other fields are kept.
        return new GasLink(aperture, bias, oneWay, filter, Flow.OUT, flowScale, conductivity);
    }

    /**
     * Returns a copy restricted to inward (fill) flow.
     */
    public GasLink withOnlyIn() {
        return new GasLink(aperture, bias, oneWay, filter, Flow.IN, flowScale, conductivity);
    }

    /**
     * Returns a copy with the throughput scaled by {@code scale} (clamped to
     * {@code >= 0}).
     */
    public GasLink withFlowScale(final double scale) {
        // A negative scale is clamped to 0 by the compact constructor. This stops all throughput
        // while isOpen still reports true.
        return new GasLink(aperture, bias, oneWay, filter, flow, scale, conductivity);
    }

    /**
     * Returns a copy with the given thermal {@code conductivity}.
     */
    public GasLink withConductivity(final double conductivity) {
        return new GasLink(aperture, bias, oneWay, filter, flow, flowScale, conductivity);
    }

    /**
     * Returns whether any gas can pass through this connection.
     */
    public boolean isOpen() {
        // Only aperture is checked here. A filtered link or one with zero flowScale still counts
        // as open.
        return aperture > 0.0;
    }

    /**
     * Returns the gas filter, or {@code null} for an unfiltered connection.
     */
    public @Nullable GasFilter filter() {
        return filter;
    }
}
