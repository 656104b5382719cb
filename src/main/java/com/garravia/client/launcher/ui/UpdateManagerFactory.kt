/*
 * Each call builds a new UpdateChecker for the stored frame.
 */
package com.garravia.client.launcher.ui

import com.garravia.client.launcher.update.UpdateChecker

class UpdateManagerFactory(private val launcher: LauncherFrame) : () -> UpdateChecker {

    override fun invoke(): UpdateChecker {
        return UpdateChecker(launcher)
    }
}
