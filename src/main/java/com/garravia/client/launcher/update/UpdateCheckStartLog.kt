/*
 * A function object that returns one fixed message whenever invoked.
 */
package com.garravia.client.launcher.update

internal object UpdateCheckStartLog : () -> Any {
    override fun invoke() = "Checking for a launcher update"
}
