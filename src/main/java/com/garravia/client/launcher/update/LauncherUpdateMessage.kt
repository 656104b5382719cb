/*
 * Builds a message naming the UpdateChecker's current launcher URL on every call.
 */
package com.garravia.client.launcher.update

class LauncherUpdateMessage(private val updater: UpdateChecker) : () -> String {
    override fun invoke() = "Launcher update available at ${updater.launcherUrl}"
}
