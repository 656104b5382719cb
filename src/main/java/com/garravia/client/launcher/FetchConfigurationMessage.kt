/*
 * Each invocation yields the same constant message; nothing is computed or cached.
 */
package com.garravia.client.launcher

internal object FetchConfigurationMessage : () -> Any {
    override fun invoke() = "Fetching configuration"
}
