/*
 * Hard-coded pixel coordinates and one 175 by 15 rectangle for debug-screen controls, exposed as
 * JVM static getters for Java callers.
 */
package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.Coordinates

import java.awt.Rectangle

/**
 * Absolute positions on the debug screen.
 */
object DebugScreenBounds {
    @JvmStatic
    val overlayPosition = Coordinates(518, 265)
    @JvmStatic
    val closePosition = Coordinates(686, 266)
    @JvmStatic
    val deleteCachePosition = Coordinates(537, 275)
    @JvmStatic
    val logLocationPosition = Coordinates(537, 319)
    @JvmStatic
    val previewBuildsBounds = Rectangle(532, 360, 175, 15)
}
