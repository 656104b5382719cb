package com.garravia.client.launcher.ui

import java.awt.Font

/**
 * The launcher's font: a plain logical font, since the theme ships no font file.
 */
object LauncherFonts {
    private val font = Font(Font.DIALOG, Font.PLAIN, 12)

    fun getFont() = font
}
