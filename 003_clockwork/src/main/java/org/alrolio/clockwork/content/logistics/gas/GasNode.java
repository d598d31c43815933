/*
 * Lets a gas-holding block entity take part in gas networks and in heat exchange. Nearly every
 * method defaults to the GasNodeState, so an implementor only has to supply gasState and
 * gasChanged. As a HeatNode, its temperature and heat capacity come from the gas mix. The defaults
 * describe a single-block, non-pipe node: its own position is the only endpoint, it has no filter,
 * its flow gates are open, it has no leak faces and it uses full ambient exchange.
 */
package org.alrolio.clockwork.content.logistics.gas;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.logistics.gas.heatpipe.HeatNode;

/** A block entity that holds gas and takes part in gas networks. */
public interface GasNode extends HeatNode {

    GasNodeState gasState();

    default boolean gasNodeActive() {
        return true;
    }

    default GasMix gasMix() {
        return gasState().mix();
    }

    @Override
    default double heatNodeTemperature() {
        return gasMix().temperature();
    }

    @Override
    default double heatNodeCapacity() {
        return gasMix().nodeHeatCapacity();
    }

    @Override
    default BlockPos heatNodePos() {
        return gasState().hostPos();
    }

    /**
     * Calls gasChanged after writing so the host is flagged for saving.
     */
    @Override
    default void setHeatNodeTemperature(double kelvin) {
        gasMix().setTemperature(kelvin);
        gasChanged();
    }

    default double gasCapacityKg() {
        return gasState().capacityKg();
    }

    default BlockPos gasPos() {
        return gasState().hostPos();
    }

    default Level gasLevel() {
        return gasState().hostLevel();
    }

    /**
     * Multi-block nodes override this to list every block they cover; GasNetworks registers the
     * node under each of these positions.
     */
    default List<BlockPos> gasEndpoints() {
        return List.of(gasPos());
    }

    /**
     * The default ignores the endpoint and only asks the host block about the face.
     */
    default boolean gasConnectedAt(BlockPos endpoint, Direction dir) {
        return gasConnected(dir);
    }

    default boolean gasConnected(Direction dir) {
        return gasState().blockAllowsConnection(dir);
    }

    default GasLink gasLink(Direction dir) {
        return GasLink.PIPE;
    }

    default boolean isGasPipe() {
        return false;
    }

    @Nullable
    default GasType gasFilter() {
        return null;
    }

    default boolean gasFlowGateOpen(Direction dir, double pressureDelta, double gasTemperature) {
        return true;
    }

    default int gasLeakFaces() {
        return 0;
    }

    default double gasAmbientExchangeScale() {
        return 1.0;
    }

    void gasChanged();

    default void afterGasTick() {
    }
}
