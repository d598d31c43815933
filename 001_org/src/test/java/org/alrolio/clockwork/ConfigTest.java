/*
 * Loads ClockworkConfig twice from a temporary folder, first with no file and then with a file
 * naming two options. It checks that the named options change and the others keep their values. It
 * also checks that the new duct volume reaches a heat exchanger's node in a fresh level.
 */
package org.alrolio.clockwork;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.alrolio.kelvin.util.KelvinExtensions;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/** O5 the server options, read from the file in the config folder. */
class ConfigTest {

    @Test
    void theFileSetsTheOptionsItNamesAndTheRestKeepTheirValues() throws IOException {
        // ClockworkConfig.SERVER is shared with every other test, so the three values touched here
        // are saved first and restored in the finally block.
        ClockworkConfig.Server server = ClockworkConfig.SERVER;
        Set<String> blacklist = server.getBlockBlacklist();
        double coefficient = server.getRadiatorHeatTransferCoefficient();
        double volume = server.getDuctVolme();
        Path dir = Files.createTempDirectory("clockwork-config");
        try {
            ClockworkConfig.INSTANCE.load(dir);
            assertEquals(volume, server.getDuctVolme(), "no file, no change");

            // The blacklist line is split on commas, with spaces trimmed and the trailing empty
            // item dropped, which leaves exactly two ids. The ductVolme line has no spaces around
            // the sign, so either spacing must be read.
            Files.writeString(dir.resolve(ClockworkConfig.SERVER_FILE),
                    "blockBlacklist = block.minecraft.bedrock, block.vs_clockwork.nyx,\nductVolme=2.5\n");
            ClockworkConfig.INSTANCE.load(dir);
            assertEquals(Set.of("block.minecraft.bedrock", "block.vs_clockwork.nyx"), server.getBlockBlacklist());
            assertEquals(coefficient, server.getRadiatorHeatTransferCoefficient());

            class_3218 level = TestGame.level();
            class_2338 pos = new class_2338(0, 64, 0);
            level.method_8501(pos, ClockworkBlocks.HEAT_EXCHANGER.getDefaultState());
            assertEquals(2.5, ClockworkMod.getKelvin(level)
                    .getNodeAt(KelvinExtensions.INSTANCE.toDuctNodePos(pos, level.method_27983().method_29177())).getVolume());
        } finally {
            server.setBlockBlacklist(blacklist);
            server.setRadiatorHeatTransferCoefficient(coefficient);
            server.setDuctVolme(volume);
        }
    }
}
