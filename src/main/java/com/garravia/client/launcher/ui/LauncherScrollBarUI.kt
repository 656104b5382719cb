/*
 * Restyles a Swing scroll bar with a flat dark track, an orange thumb with a dark outline, and
 * image buttons for the arrows. Each paint method works on a copy made with create and disposes it
 * before returning, so the hint and colour changes do not reach the caller's graphics. Moving the
 * thumb triggers a repaint of the whole bar.
 */
package com.garravia.client.launcher.ui

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints

import javax.swing.ImageIcon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JScrollBar
import javax.swing.plaf.basic.BasicScrollBarUI

class LauncherScrollBarUI() : BasicScrollBarUI() {

    override fun paintTrack(g: Graphics, c: JComponent, trackBounds: Rectangle) {
        val graphics2D = g.create() as Graphics2D
        graphics2D.paint = Color.decode("#232016")
        graphics2D.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height)
        graphics2D.dispose()
    }

    override fun paintThumb(g: Graphics, c: JComponent, thumbBounds: Rectangle) {
        val graphics2D = g.create() as Graphics2D
        graphics2D.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON)
        with(c as JScrollBar) {
            // No thumb is drawn on a disabled bar or when the thumb is wider than it is tall, as
            // it is on a horizontal bar.
            if (!isEnabled || thumbBounds.width > thumbBounds.height) {
                graphics2D.dispose()
                return
            }
            graphics2D.paint = Color.decode("#a66401")
            graphics2D.fillRect(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height)
            graphics2D.paint = Color.decode("#232016")
            // The outline width is reduced by one so the right edge stays inside the thumb; the
            // height is not reduced.
            graphics2D.drawRect(thumbBounds.x, thumbBounds.y, thumbBounds.width - 1, thumbBounds.height)
            graphics2D.dispose()
        }
    }

    /**
     * The orientation argument is ignored, so the up image is used whichever way the bar runs; the
     * button's preferred size follows the icon.
     */
    override fun createDecreaseButton(orientation: Int): JButton {
        val img = ImageIcon(javaClass.getResource("/themes/default/up_scroll.png"))
        return JButton(img).apply {
            preferredSize = Dimension(img.iconWidth, img.iconHeight)
            isFocusable = false
        }
    }

    /**
     * Same as the decrease button, but with the down image.
     */
    override fun createIncreaseButton(orientation: Int): JButton {
        val img = ImageIcon(javaClass.getResource("/themes/default/down_scroll.png"))
        return JButton(img).apply {
            preferredSize = Dimension(img.iconWidth, img.iconHeight)
            isFocusable = false
        }
    }

    override fun setThumbBounds(x: Int, y: Int, width: Int, height: Int) {
        super.setThumbBounds(x, y, width, height)
        // Repainting right after BasicScrollBarUI stores the new bounds redraws the thumb in its
        // new place.
        scrollbar.repaint()
    }
}
