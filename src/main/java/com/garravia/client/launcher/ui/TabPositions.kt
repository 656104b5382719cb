package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.Coordinates

/**
 * All tabs share y 14; the last three are 23 pixels apart.
 */
object TabPositions {
    @JvmStatic
    val tab1Position = Coordinates(222, 14)
    @JvmStatic
    val tab2Position = Coordinates(394, 14)
    @JvmStatic
    val tab3Position = Coordinates(574, 14)
    @JvmStatic
    val tab4Position = Coordinates(695, 14)
    @JvmStatic
    val tab5Position = Coordinates(825, 14)
    @JvmStatic
    val tab6Position = Coordinates(969, 14)
    @JvmStatic
    val tab7Position = Coordinates(1131, 14)
    @JvmStatic
    val tab8Position = Coordinates(1154, 14)
    @JvmStatic
    val tab9Position = Coordinates(1177, 14)
}
