package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.Coordinates

import java.awt.Rectangle

/**
 * Absolute frame coordinates; the track spans x 23 to 1015.
 */
object FooterBounds {
    @JvmStatic
    val versionPosition = Coordinates(1065, 601)
    @JvmStatic
    val trackBounds = Rectangle(23, 633, 992, 11)
    @JvmStatic
    val textBounds = Rectangle(538, 605, 520, 30)
    @JvmStatic
    val statusBounds = Rectangle(27, 619, 300, 20)
    @JvmStatic
    val percentBounds = Rectangle(926, 603, 150, 15)
}
