/*
 * Runs the launcher's main() once in this JVM before all tests, waits for its update check, and
 * drives the one shared frame through its buttons and mouse events on the Swing event thread.
 * Tests share the frame, so each leaves it with play enabled and the main screen showing.
 */
package com.garravia.client.launcher

import com.garravia.client.launcher.ui.LauncherFrame
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.awt.Point
import java.awt.event.MouseEvent
import java.util.Properties
import javax.swing.JCheckBox
import javax.swing.SwingUtilities

/** Starts the launcher's main() in this JVM against the files server stand-in, then drives its window. */
class FrameTest {
    companion object {
        private lateinit var frame: LauncherFrame

        @BeforeAll
        @JvmStatic
        fun start() {
            main(arrayOf())
            frame = Launcher.frame
            awaitUpdateCheck(frame)
        }
    }

    private fun click(command: String) = SwingUtilities.invokeAndWait { findButton(frame, command)!!.doClick() }

    @Test
    fun `the debug screen shows its controls, saves preview builds and closes back to the main screen`() {
        click("debug")
        val label = frame.backgroundLabel!!
        // The debug screen's buttons sit directly on the background label, while play is then not
        // a direct child of it.
        for (command in listOf("debug_close", "delete_cache", "log_location")) assertSame(label, findButton(frame, command)!!.parent)
        assertNotSame(label, frame.playButton!!.parent)

        val box = label.components.filterIsInstance<JCheckBox>().single()
        val selected = box.isSelected
        // invokeLater, because the click opens a modal dialog that would block invokeAndWait until
        // closeDialog disposes it.
        SwingUtilities.invokeLater { box.doClick() }
        assertEquals("Message", closeDialog())
        val saved = Properties().apply { LauncherProperty.file().inputStream().use { load(it) } }
        // The toggled state must already be in the file, as the string form of the inverted
        // boolean.
        assertEquals((!selected).toString(), saved.getProperty("preview_client_builds"))

        click("debug_close")
        for (button in listOf(frame.playButton, frame.debugButton, frame.closeButton, frame.storeButton)) {
            assertSame(frame.backgroundLabel, button!!.parent)
        }
    }

    @Test
    fun `close asks first while play is disabled`() {
        SwingUtilities.invokeAndWait { frame.playButton!!.isEnabled = false }
        SwingUtilities.invokeLater { frame.closeButton!!.doClick() }
        // Closing the question without a yes keeps the launcher running.
        assertEquals("Exit", closeDialog())
        assertTrue(frame.isDisplayable)
        // Play is enabled again so later tests see the frame as it began.
        SwingUtilities.invokeAndWait { frame.playButton!!.isEnabled = true }
    }

    @Test
    fun `dragging the background moves the window by the pointer's offset`() {
        val start = frame.location
        SwingUtilities.invokeAndWait {
            val label = frame.backgroundLabel!!
            label.dispatchEvent(MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1))
            label.dispatchEvent(MouseEvent(label, MouseEvent.MOUSE_DRAGGED, 0, 0, 130, 140, 1, false, MouseEvent.BUTTON1))
        }
        // Pressing at (100, 100) and dragging to (130, 140) is an offset of 30 and 40, which the
        // window moves by.
        assertEquals(Point(start.x + 30, start.y + 40), frame.location)
    }
}
