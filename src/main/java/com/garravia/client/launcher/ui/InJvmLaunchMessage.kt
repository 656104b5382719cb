/*
 * Invoking it always gives the same constant string; it holds no state.
 */
package com.garravia.client.launcher.ui

internal object InJvmLaunchMessage : () -> Any {
    override fun invoke() = "Launching the client inside the launcher's JVM"
}
