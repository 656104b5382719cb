/*
 * Returns the same constant string on every invocation; it keeps no state.
 */
package com.garravia.client.launcher.update

internal object UpdateDownloadLog : () -> Any {
    override fun invoke() = "Downloading the launcher update"
}
