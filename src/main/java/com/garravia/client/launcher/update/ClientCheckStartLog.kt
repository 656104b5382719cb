/*
 * A no-argument function object yielding a constant log message per call.
 */
package com.garravia.client.launcher.update

internal object ClientCheckStartLog : () -> Any {
    override fun invoke() = "Launcher check done, checking the client"
}
