/*
 * Collects shared Swing helpers. One swaps the font of every UI default that holds a
 * FontUIResource, and one installs an exit-confirmation listener on a frame. ExitConfirmListener
 * logs through swingUtilsLogger, which exposes this object's private logger.
 */
package com.garravia.client.launcher.util

import mu.KotlinLogging
import java.awt.Font
import java.util.concurrent.Callable
import javax.swing.JFrame
import javax.swing.UIManager
import javax.swing.plaf.FontUIResource

object SwingUtils {
    private val logger = KotlinLogging.logger {}

    @JvmStatic
    fun setFont(font: Font) {
        val resource = FontUIResource(font)
        // Only keys whose value is already a FontUIResource are replaced; other defaults keep
        // their values.
        for (key in UIManager.getDefaults().keys()) {
            val component = UIManager.get(key)
            if (component is FontUIResource) UIManager.put(key, resource)
        }
    }

    /**
     * Registers an exit confirmation dialog to be shown before exiting the application
     */
    @JvmStatic
    fun confirmOnClose(frame: JFrame, callback: Runnable, confirmRequired: Callable<Boolean>) {
        // The frame no longer closes by itself, so ExitConfirmListener alone decides whether the
        // process exits.
        frame.defaultCloseOperation = JFrame.DO_NOTHING_ON_CLOSE
        frame.addWindowListener(ExitConfirmListener(confirmRequired, frame, callback))
    }

    @JvmStatic
    val swingUtilsLogger
        get() = logger
}
