/*
 * Lazily builds log text for a failed bootstrap fetch, including the exception.
 */
package com.garravia.client.launcher

private class BootstrapFetchFailureMessage(private val exception: Exception) : () -> Any {
    override fun invoke() = "Failed fetching bootstrap; reason $exception"
}
