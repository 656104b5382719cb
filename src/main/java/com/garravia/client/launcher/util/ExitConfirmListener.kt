/*
 * Intercepts a window's close request and asks for confirmation only when the supplied check
 * returns true. On approval it runs the exit callback and then ends the process with status 0.
 */
package com.garravia.client.launcher.util

import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.util.concurrent.Callable
import javax.swing.JFrame
import javax.swing.JOptionPane
import kotlin.system.exitProcess

class ExitConfirmListener(private val confirmRequired: Callable<Boolean>, private val frame: JFrame, private val onExit: Runnable) : WindowAdapter() {

    override fun windowClosing(e: WindowEvent?) {
        // Starts as YES, so the process exits when no confirmation is needed or when the check
        // throws.
        var confirm = JOptionPane.YES_OPTION
        try {
            if (confirmRequired.call()) {
                confirm = JOptionPane.showConfirmDialog(frame, "Are you sure you want to exit?", "Exit", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)

            }
        } catch (ex: Exception) {
            SwingUtils.swingUtilsLogger.warn("Unexpected exception occurred while check for confirm required", ex)
        }
        // OK_OPTION has the same value as YES_OPTION, so OK exits, while Cancel or closing the
        // dialog leaves the window open.
        if (confirm == JOptionPane.YES_OPTION) {
            onExit.run()
            exitProcess(0)
        }
    }

}
