/*
 * Builds a message naming the UpdateChecker's current client URL on every call.
 */
package com.garravia.client.launcher.update

class ClientUpdateMessage(private val updater: UpdateChecker) : () -> String {
    override fun invoke() = "Client update available at ${updater.clientUrl}"
}
