package org.alrolio.clockwork.content.logistics.gas;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * Simulates flow between a list of {@link GasNode}s.
 *
 * <p>Across every connection where at least one side is a {@linkplain
 * GasNode#isGasPipe pipe}, a parcel flows toward the lower pressure at a rate
 * proportional to the pressure difference plus the links' biases. Heat conducts
 * through the same open connections, leaky nodes bleed pressure, and every node
 * exchanges heat with the ambient air.
 *
 * <p>Each connection is handled once, from the node whose packed position is
 * smaller.
 */
final class GasNetwork {
    /**
     * Maximum fraction of the smaller node's capacity that may cross one connection
     * in a tick.
     */
    private static final double MAX_FLOW_RATIO = 0.25;

    private static final double MIN_FLOW = 1.0e-9;
    private static final double MIN_DELTA_T = 1.0e-6;

    private GasNetwork() {
    }

    /**
     * Moves gas and heat between the adjacent pipe endpoints of {@code nodes}, leaks
     * pressure, exchanges heat with the air.
     */
    static void simulate(final Level level, final List<GasNode> nodes) {
        for (final GasNode node : nodes) {
            // Throughput is cleared before any transfer, so recordThroughput sums only this tick's
            // flow.
            node.gasState().resetThroughput();
        }

        // A node may have several endpoints, so dedup its neighbour walk by the
        // neighbouring node's position.
        final Set<Long> seenNeighbours = new HashSet<>();

        for (final GasNode a : nodes) {
            // This set deduplicates only within one node's walk, so it is cleared for each node.
            seenNeighbours.clear();
            final long aIdentity = a.gasPos().asLong();

            for (final BlockPos endpoint : GasNetworks.endpointsOf(level, a)) {
                for (final Direction dir : Direction.values()) {
                    if (!a.gasConnectedAt(endpoint, dir)) {
                        continue;
                    }

                    final BlockPos bPos = endpoint.relative(dir);
                    final GasNode b = GasNetworks.nodeAt(level, bPos);

                    if (b == null || b == a) {
                        continue;
                    }

                    final long bIdentity = b.gasPos().asLong();

                    if (bIdentity == aIdentity) {
                        // Two of the same block's ports face each other.
                        continue;
                    }

                    // Handle each unordered connection once, from the side with
                    // the smaller position.
                    if (bIdentity <= aIdentity) {
                        continue;
                    }

                    // Both sides must accept the connection from their own port.
                    if (!b.gasConnectedAt(bPos, dir.getOpposite())) {
                        continue;
                    }

                    if (!seenNeighbours.add(bIdentity)) {
                        // Once b is recorded through an accepted port pair, later endpoints of a
                        // that face b are skipped.
                        continue;
                    }

                    // Flow needs a pipe on at least one side; two adjacent devices never exchange
                    // gas directly.
                    if (!a.isGasPipe() && !b.isGasPipe()) {
                        continue;
                    }

                    handleConnection(a, b, dir);
                }
            }
        }

        // Leak and ambient exchange run only after every connection has been handled this tick.
        for (final GasNode node : nodes) {
            leak(node);
            equalizeWithAmbient(node);
            node.afterGasTick();
        }
    }

    private static void handleConnection(final GasNode a, final GasNode b, final Direction dir) {
        final GasLink linkA = a.gasLink(dir);
        final GasLink linkB = b.gasLink(dir.getOpposite());
        // The narrower aperture limits the flow. Either side can raise the throughput scale or the
        // conductivity.
        final double aperture = Math.min(linkA.aperture(), linkB.aperture());
        final double flowScale = Math.max(linkA.flowScale(), linkB.flowScale());

        if (aperture > 0.0) {
            transfer(a, b, dir, linkA, linkB, aperture, flowScale);
            conduct(a, b, Math.max(linkA.conductivity(), linkB.conductivity()));
        }
    }

    private static void transfer(
        final GasNode a, final GasNode b,
        final Direction dir, final GasLink linkA, final GasLink linkB,
        final double aperture, final double flowScale) {
        final double biasA = linkA.bias();
        // B's bias points from B toward A, so it is negated into the A-to-B frame. For example,
        // 100 on both links cancels to a net 0.
        final double biasB = -linkB.bias();

        // A one-way link forbids flow against the direction of its bias.
        boolean forbidAToB = (linkA.oneWay() && biasA < 0.0) || (linkB.oneWay() && biasB < 0.0);
        boolean forbidBToA = (linkA.oneWay() && biasA > 0.0) || (linkB.oneWay() && biasB > 0.0);

        // IN links only accept gas into their owner, OUT links only let it out.
        forbidAToB |= linkA.flow() == GasLink.Flow.IN || linkB.flow() == GasLink.Flow.OUT;
        forbidBToA |= linkA.flow() == GasLink.Flow.OUT || linkB.flow() == GasLink.Flow.IN;

        final double pressureA = a.gasMix().pressure(a.gasCapacityKg());
        final double pressureB = b.gasMix().pressure(b.gasCapacityKg());
        // A positive delta means flow from A to B, and a negative delta means flow from B to A.
        final double delta = pressureA - pressureB + biasA + biasB;

        if (delta == 0.0) {
            return;
        }

        final boolean forward = delta > 0.0;

        // A forbidden direction blocks the flow entirely; the gas never reverses instead.
        if (forward ? forbidAToB : forbidBToA) {
            return;
        }

        final GasNode from = forward ? a : b;
        final GasNode to = forward ? b : a;
        final Direction dirFrom = forward ? dir : dir.getOpposite();
        final Direction dirTo = dirFrom.getOpposite();
        final double gasTemperature = from.gasMix().temperature();

        // The source gate receives the signed delta and the destination gate receives its
        // negation.
        if (from.gasFlowGateOpen(dirFrom, delta, gasTemperature)
            && to.gasFlowGateOpen(dirTo, -delta, gasTemperature)) {
            double flow = Math.abs(delta) * GasPhysics.flowPerPascal() * aperture * flowScale;
            // For example, capacities of 4 and 100 kg allow at most 1 kg per tick. The flow is
            // also capped at what the source holds.
            final double limit = MAX_FLOW_RATIO * Math.min(a.gasCapacityKg(), b.gasCapacityKg());
            flow = Math.min(flow, limit);
            flow = Math.min(flow, from.gasMix().totalMass());

            if (flow <= MIN_FLOW) {
                return;
            }

            // A link-level filter takes precedence; with none, a node's own filter
            // gas (a's first, then b's) acts as an allow filter.
            GasFilter filter = linkA.filter() != null ? linkA.filter() : linkB.filter();

            if (filter == null) {
                final GasType nodeFilter = a.gasFilter() != null ? a.gasFilter() : b.gasFilter();

                if (nodeFilter != null) {
                    filter = GasFilter.only(nodeFilter);
                }
            }

            final GasMix parcel;

            if (filter == null) {
                parcel = from.gasMix().extract(flow);
            } else if (filter.blacklist()) {
                // Move everything except the filter gas.
                final double available = from.gasMix().totalMass() - from.gasMix().massOf(filter.gas());

                if (available <= MIN_FLOW) {
                    return;
                }

                // Passing the filter gas as the exception keeps it in the source. The other gases
                // move in proportion to one another.
                parcel = from.gasMix().extract(Math.min(flow, available), filter.gas());
            } else {
                // Move only the filter gas.
                final double available = from.gasMix().massOf(filter.gas());

                if (available <= MIN_FLOW) {
                    return;
                }

                final double moved = Math.min(flow, available);
                parcel = new GasMix();
                parcel.setTemperature(from.gasMix().temperature());
                parcel.addMass(filter.gas(), moved);
                // The removal equals the amount added to the parcel, because moved is at most the
                // available mass.
                from.gasMix().removeMass(filter.gas(), moved);
            }

            final double moved = parcel.totalMass();

            if (moved <= MIN_FLOW) {
                return;
            }

            to.gasMix().absorb(parcel);
            from.gasChanged();
            to.gasChanged();
            // Throughput is recorded only on the receiving node.
            to.gasState().recordThroughput(moved);
        }
    }

    /**
     * Conducts heat between two connected, non-empty nodes, moving their
     * temperatures toward each other in proportion to the conductivity; at full
     * conductivity both reach a common temperature.
     *
     * @param linkConductivity the connection's conductivity in {@code [0, 1]}; the
     *        link can only <em>raise</em> the global base conductivity, never lower it
     */
    private static void conduct(final GasNode a, final GasNode b, final double linkConductivity) {
        // The global base conductivity is a floor that a link can only raise.
        final double conductivity = Math.max(GasPhysics.thermalConductivity(), linkConductivity);

        if (conductivity <= 0.0) {
            return;
        }

        final GasMix mixA = a.gasMix();
        final GasMix mixB = b.gasMix();

        if (mixA.isEmpty() || mixB.isEmpty()) {
            return;
        }

        double deltaT = mixB.temperature() - mixA.temperature();

        if (Math.abs(deltaT) <= MIN_DELTA_T) {
            return;
        }

        final double heatA = mixA.nodeHeatCapacity();
        final double heatB = mixB.nodeHeatCapacity();

        if (heatA <= 0.0 || heatB <= 0.0) {
            return;
        }

        // The last factor is the capacities' reduced value. For example, with 1000 J/K on each
        // side, a difference of 100 K and conductivity 1, the transfer is 50000 J: A rises 50 K
        // and B falls 50 K, so both end equal.
        final double joules = conductivity * deltaT * (heatA * heatB / (heatA + heatB));
        mixA.setTemperature(mixA.temperature() + joules / heatA);
        mixB.setTemperature(mixB.temperature() - joules / heatB);
        a.gasChanged();
        b.gasChanged();
    }

    /**
     * Scales down a node's gas in proportion to its number of leaking faces.
     */
    private static void leak(final GasNode node) {
        final int leakFaces = node.gasLeakFaces();
        final GasMix mix = node.gasMix();

        if (leakFaces <= 0 || mix.isEmpty()) {
            return;
        }

        // Six or more faces give the full decay. For example, 3 faces lose half the decay fraction
        // each tick.
        final double ratio = Math.min(1.0, leakFaces / 6.0) * GasPhysics.gasPressureDecay();

        if (ratio <= 0.0) {
            return;
        }

        mix.scale(1.0 - ratio);
        node.gasChanged();
    }

    /**
     * Moves a non-empty node's temperature toward the ambient temperature by the
     * global exchange rate scaled by the node's own exchange scale.
     */
    private static void equalizeWithAmbient(final GasNode node) {
        final double exchange = GasPhysics.ambientHeatExchange() * node.gasAmbientExchangeScale();
        final GasMix mix = node.gasMix();

        if (exchange <= 0.0 || mix.isEmpty()) {
            return;
        }

        final double ambient = GasPhysics.ambientTemperature();
        // The mix moves by a fraction of the gap to ambient, so it approaches ambient without
        // jumping straight to it when the exchange is below 1.
        final double delta = (ambient - mix.temperature()) * exchange;

        if (delta == 0.0) {
            return;
        }

        mix.setTemperature(mix.temperature() + delta);
        node.gasChanged();
    }
}
