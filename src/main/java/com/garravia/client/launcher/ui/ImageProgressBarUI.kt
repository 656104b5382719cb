/*
 * Draws a progress bar by reading a backing image from resources on every update and showing only
 * the left part that matches the bar's percent complete. paint passes to update, which crops the
 * image, clips the graphics to the same width and then draws.
 */
package com.garravia.client.launcher.ui

import java.awt.Graphics
import java.awt.image.BufferedImage
import java.awt.image.RasterFormatException
import java.io.IOException

import javax.imageio.ImageIO
import javax.swing.JComponent
import javax.swing.JProgressBar
import javax.swing.plaf.ProgressBarUI

import mu.KotlinLogging

class ImageProgressBarUI : ProgressBarUI() {

    private val logger = KotlinLogging.logger {}

    override fun paint(graphics: Graphics?, component: JComponent?) {
        update(graphics, component!!)
    }

    override fun update(graphics: Graphics?, component: JComponent) {
        val width = component.width
        val height = component.height
        var percent: Double = (component as JProgressBar).percentComplete
        var image: BufferedImage? = null
        try {
            image = ImageIO.read(javaClass.getResource("/themes/default/progress_bar_backer.png"))
            if (percent > 0.0) {
                // Values above 1 are printed and clamped, so the cropped width never exceeds the
                // component width.
                if (percent > 1) {
                    println(percent)
                    percent = 1.0
                }
                // For example, a width of 992 at 0.5 keeps a slice 496 pixels wide; at 0.0 the
                // full image is kept, but the clip below hides all of it.
                image = image!!.getSubimage(0, 0, (width * percent).toInt(), height)
            }
        } catch (e: IOException) {
            logger.error { "$percent $width" }
            e.printStackTrace()
        } catch (e: RasterFormatException) {
            logger.error { "$percent $width" }
            e.printStackTrace()
        }
        graphics!!.clipRect(0, 0, (width * percent).toInt(), height)
        graphics.drawImage(image, 0, 0, null)
        graphics.dispose()
    }
}
