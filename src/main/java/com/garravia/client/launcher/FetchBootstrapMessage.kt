/*
 * A function object whose every call returns one fixed status string.
 */
package com.garravia.client.launcher

internal object FetchBootstrapMessage : () -> Any {
    override fun invoke() = "Fetching bootstrap"
}
