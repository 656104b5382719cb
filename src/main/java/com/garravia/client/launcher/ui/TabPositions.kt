/*
 * Top-row coordinates, all at y 14, for the tab links and window controls, in order from left to
 * right between x 222 and 1177.
 */
package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.Coordinates

object TabPositions {
    @JvmStatic
    val communityPosition = Coordinates(222, 14)
    @JvmStatic
    val hiscoresPosition = Coordinates(394, 14)
    @JvmStatic
    val storePosition = Coordinates(574, 14)
    @JvmStatic
    val votePosition = Coordinates(695, 14)
    @JvmStatic
    val supportPosition = Coordinates(825, 14)
    @JvmStatic
    val discordPosition = Coordinates(969, 14)
    /**
     * Debug, minimize and close sit 23 pixels apart near the right edge of the 1218-wide frame.
     */
    @JvmStatic
    val debugPosition = Coordinates(1131, 14)
    @JvmStatic
    val minimizePosition = Coordinates(1154, 14)
    @JvmStatic
    val closePosition = Coordinates(1177, 14)
}
