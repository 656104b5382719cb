/*
 * Lazily builds the startup log line, reading Launcher.version only when invoked.
 */
package com.garravia.client.launcher

private object LaunchMessage : () -> Any {
    override fun invoke() = "Launching Northwind Launcher ${Launcher.version}"
}
