/*
 * Layout rectangles for the content area, the side column and its entries; several are derived
 * from other bounds.
 */
package com.garravia.client.launcher.ui

import java.awt.Color
import java.awt.Rectangle

import javax.swing.BorderFactory

object PanelBounds {
        /**
         * Size 845 by 220 at the origin; only its height is used, placing the title at y 222 and
         * the full content at y 240.
         */
        private val bannerBounds = Rectangle(845, 220)
        @JvmStatic
        val logoBounds = Rectangle(0, 0, 289, 75)
        @JvmStatic
        val contentBounds = Rectangle(34, 87, 845, 485)
        @JvmStatic
        val titleBounds = Rectangle(0, bannerBounds.height + 2, contentBounds.width, 22)
        @JvmStatic
        val fullContentBounds = Rectangle(0, bannerBounds.height + 20, contentBounds.width, 245)
        @JvmStatic
        val sideBounds = Rectangle(885, 87, 309, 483)
        @JvmStatic
        val entryBounds = Rectangle(0, 0, 308, 200)
        /**
         * Entry parts sit below the 75-high logo: the title at y 80, the text at y 93 and the date
         * at y 162.
         */
        @JvmStatic
        val entryTitleBounds = Rectangle(5, logoBounds.height + 5, 300, 25)
        @JvmStatic
        val entryDateBounds = Rectangle(3, logoBounds.height + 87, 290, 15)
        @JvmStatic
        val entryTextBounds = Rectangle(8, logoBounds.height + 18, 285, 75)
        /**
         * All border widths are zero, so the colour never shows.
         */
        @JvmStatic
        val border = BorderFactory.createMatteBorder(0, 0, 0, 0, Color.decode("#026fa3"))
}
