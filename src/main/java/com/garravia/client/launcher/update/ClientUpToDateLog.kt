/*
 * Stateless; every invocation returns the identical fixed message string.
 */
package com.garravia.client.launcher.update

internal object ClientUpToDateLog : () -> Any {
    override fun invoke() = "Client is up to date"
}
