package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.Coordinates

import java.awt.Rectangle

object WindowSizes {
    @JvmStatic
    val smallSize = Coordinates(518, 265)
    @JvmStatic
    val largeSize = Coordinates(686, 266)

    init {
        // Built but never stored
        Coordinates(488, 210)
    }

    @JvmStatic
    val mediumSize = Coordinates(537, 275)
    @JvmStatic
    val wideSize = Coordinates(537, 319)
    @JvmStatic
    val progressBounds = Rectangle(532, 360, 175, 15)
}
