/*
 * Holds one fixed path string for the default theme's stylesheet.
 */
package com.garravia.client.launcher.util

class ThemeStyle {
    val stylesheetPath = "/themes/default/style.css"
}
