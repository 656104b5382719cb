/*
 * HTML editor pane whose setText wraps any text in the shared launcher style as a fixed link to
 * the play page.
 */
package com.garravia.client.launcher.ui

import com.garravia.client.launcher.util.LauncherPaths
import javax.swing.JEditorPane

class UpdateLinkPane : JEditorPane("text/html", "") {
    override fun setText(text: String) {
        super.setText("<html>${LauncherPaths.styleContent}<a href=\"https://game-site.example/play\" class=\"update_status_text\">$text</a></html>")
    }
}
