/*
 * Fixed absolute positions and rectangles for the footer's play button, progress bar, status
 * label, update link and close-on-launch checkbox.
 */
package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.Coordinates

import java.awt.Rectangle

/**
 * Absolute frame coordinates; the progress bar spans x 23 to 1015.
 */
object FooterBounds {
    @JvmStatic
    val playPosition = Coordinates(1065, 601)
    @JvmStatic
    val progressBarBounds = Rectangle(23, 633, 992, 11)
    /**
     * The status label spans x 538 to 1058, so it overlaps the close-on-launch box at 926 to 1076.
     */
    @JvmStatic
    val statusLabelBounds = Rectangle(538, 605, 520, 30)
    @JvmStatic
    val updateLinkBounds = Rectangle(27, 619, 300, 20)
    @JvmStatic
    val closeOnLaunchBounds = Rectangle(926, 603, 150, 15)
}
