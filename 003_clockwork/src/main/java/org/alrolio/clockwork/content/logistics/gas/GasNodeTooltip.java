/*
 * Builds goggle tooltip lines for gas blocks. The pressure line is always shown; temperature and
 * thermal energy are shown only for a non-empty mix. Per-gas masses appear when the mix is
 * non-empty or the player is sneaking. Two further helpers add a 20-character efficiency bar with
 * the temperature gap to the next tier, and a translated one-line description keyed on the block's
 * registry id.
 */
package org.alrolio.clockwork.content.logistics.gas;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

import org.alrolio.clockwork.content.logistics.gas.engine.HeatEngineLogic;

public final class GasNodeTooltip {

    private GasNodeTooltip() {
    }

    /**
     * Always returns true, since the title and pressure lines are added even for an empty mix.
     */
    public static boolean add(GasNode node, List<Component> tooltip, boolean isPlayerSneaking) {
        GasMix mix = node.gasMix();

        tooltip.add(Component.translatable("vs_clockwork.gui.ductInfo.title").withStyle(ChatFormatting.GRAY));

        // Pressure is computed against this node's own capacity, so the same gas mass reads higher
        // in a smaller node.
        double pressure = mix.pressure(node.gasCapacityKg());
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Pressure: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%.0f Pa", pressure))
                        .withStyle(ChatFormatting.BLUE)));

        if (!mix.isEmpty()) {
            tooltip.add(Component.literal("    ")
                    .append(Component.literal("Temperature: ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(String.format("%.1f K", mix.temperature()))
                            .withStyle(ChatFormatting.GOLD)));
            tooltip.add(Component.literal("    ")
                    .append(Component.literal("Thermal Energy: ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(String.format("%.0f J", mix.thermalEnergy()))
                            .withStyle(ChatFormatting.RED)));
        }

        // Sneaking over an empty mix still runs the loop. Any type at or below 1e-6 kg is skipped,
        // which is the same threshold GasNodeState.contains uses.
        if (isPlayerSneaking || !mix.isEmpty()) {
            double total = mix.totalMass();
            for (GasType type : GasTypes.all()) {
                double mass = mix.massOf(type);
                if (mass <= 1.0e-6) {
                    continue;
                }
                tooltip.add(Component.literal("    ")
                        .append(Component.literal(type.displayName() + ": ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal(String.format("%.3f kg", mass))
                                .withStyle(ChatFormatting.GRAY)));
            }
            // The total line appears only when the mass is positive, so sneaking over an empty
            // node adds nothing here.
            if (total > 0.0) {
                tooltip.add(Component.literal("    ")
                        .append(Component.literal("Total: ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal(String.format("%.3f kg", total))
                                .withStyle(ChatFormatting.GRAY)));
            }
        }

        return true;
    }

    public static void addEfficiency(List<Component> tooltip, float efficiency, double temperature,
                                     double temperatureIncrement) {
        // Example: an efficiency of 0.73 gives round(14.6) = 15 bars and 5 dots, followed by "
        // 73%".
        int bars = Math.round(efficiency * 20);
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Efficiency: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("|".repeat(bars) + ".".repeat(20 - bars))
                        .withStyle(ChatFormatting.GREEN))
                .append(Component.literal(String.format(" %.0f%%", efficiency * 100))
                        .withStyle(ChatFormatting.GREEN)));
        double untilNext = HeatEngineLogic.temperatureUntilNextTier(temperature, temperatureIncrement);
        // The next-tier line appears only when HeatEngineLogic reports a positive gap.
        if (untilNext > 0.0) {
            tooltip.add(Component.literal("    ")
                    .append(Component.literal("Next tier: ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(String.format("+%.1f K", untilNext))
                            .withStyle(ChatFormatting.GRAY)));
        }
    }

    /**
     * For a block with id ns:path the key is block.ns.path.function. Nothing is added when the
     * registry returns no key.
     */
    public static void addFunctionLine(Block block, List<Component> tooltip) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (id == null) {
            return;
        }
        String key = "block." + id.getNamespace() + "." + id.getPath() + ".function";
        tooltip.add(Component.translatable(key).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
