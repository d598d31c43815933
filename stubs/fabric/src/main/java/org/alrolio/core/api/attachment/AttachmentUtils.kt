// Stand-in for the older ship-physics core (org.alrolio.core): typed attachment lookup for Kotlin callers.
package org.alrolio.core.api.attachment

import org.alrolio.core.api.ships.LoadedServerShip

inline fun <reified T : Any> LoadedServerShip.getAttachment(): T? = getAttachment(T::class.java)
