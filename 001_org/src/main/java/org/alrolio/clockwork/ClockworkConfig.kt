package org.alrolio.clockwork

import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties

/**
 * The server options, read from config/vs_clockwork-server.properties when the file is there;
 * an option the file leaves out keeps its default.
 */
object ClockworkConfig {
    const val SERVER_FILE = "vs_clockwork-server.properties"

    @JvmField
    val SERVER = Server()

    class Server {
        /** Description ids (block.namespace.path) of blocks the physics infuser will not lift. */
        var blockBlacklist: Set<String> = emptySet()

        /** How fast a radiator gives heat to the air; 0 or less turns radiators off. */
        var radiatorHeatTransferCoefficient = 10.0

        /** The gas volume of a heat exchanger's node, in cubic metres. */
        var ductVolme = 1.0

        fun read(options: Properties) {
            options.getProperty("blockBlacklist")?.let { list ->
                blockBlacklist = list.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
            }
            options.getProperty("radiatorHeatTransferCoefficient")?.let { radiatorHeatTransferCoefficient = it.trim().toDouble() }
            options.getProperty("ductVolme")?.let { ductVolme = it.trim().toDouble() }
        }
    }

    fun load(configDir: Path) {
        val file = configDir.resolve(SERVER_FILE)
        if (!Files.isRegularFile(file)) return
        val options = Properties()
        Files.newBufferedReader(file).use { options.load(it) }
        SERVER.read(options)
    }
}
