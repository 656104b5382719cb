/*
 * Builds an image-only button from theme images named after its text, which also becomes the
 * action command passed to the listener. The private constructor's init block runs before the
 * public constructor's body, so the icon is assigned before setBounds sizes the button to the
 * icon's width and height.
 */
package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.Coordinates
import java.awt.Cursor
import java.awt.event.ActionListener
import javax.swing.ImageIcon
import javax.swing.JButton
import mu.KotlinLogging

private const val ThemedButtonLogger = "com.garravia.client.launcher.ui.ThemedButton"

class ThemedButton private constructor(listener: ActionListener, text: String) : JButton() {

    private val logger = KotlinLogging.logger(ThemedButtonLogger)

    constructor(listener: ActionListener, text: String, position: Coordinates) : this(listener, text) {
        setBounds(position.x, position.y, icon.iconWidth, icon.iconHeight)
    }

    init {
        addActionListener(listener)

        try {
            actionCommand = text
            icon = ImageIcon(javaClass.getResource("/themes/default/$text.png"))
            rolloverIcon = ImageIcon(javaClass.getResource("/themes/default/${text}_hover.png"))
            // The disabled image is optional; without it, Swing derives a greyed disabled look
            // from the normal icon.
            val disabled = javaClass.getResource("/themes/default/${text}_disabled.png")
            disabled?.let {
                disabledIcon = ImageIcon(it)
            }
            isBorderPainted = false
            isContentAreaFilled = false
            cursor = Cursor(Cursor.HAND_CURSOR)
            isFocusPainted = false
        }
        catch (e: NullPointerException) {
            // a missing icon resource makes ImageIcon throw
            logger.error { "Could not find button for: $text"  }

        }
    }
}
