/*
 * Right-aligned label whose setText wraps every text in HTML with the shared launcher style inside
 * a centered status_text div.
 */
package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.LauncherPaths
import javax.swing.JLabel
import javax.swing.SwingConstants

class StatusLabel : JLabel("Checking for updates...", SwingConstants.RIGHT) {

    override fun setText(text: String) {
        super.setText("<html>${LauncherPaths.styleContent}<div class=\"status_text\" style=\"text-align: center;\">$text</div></html>")
    }
}
