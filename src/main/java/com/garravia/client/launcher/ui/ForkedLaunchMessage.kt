/*
 * A parameterless function object returning one fixed launch message on every call.
 */
package com.garravia.client.launcher.ui

internal object ForkedLaunchMessage : () -> Any {
    override fun invoke() = "Launching the client in a new JVM"
}
