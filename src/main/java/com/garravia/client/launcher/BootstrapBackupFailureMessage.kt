/*
 * Lazily builds log text for a failed bootstrap fetch that falls back to backup.
 */
package com.garravia.client.launcher

private class BootstrapBackupFailureMessage(private val exception: Exception) : () -> Any {
    override fun invoke() = "Failed to fetch bootstrap, using backup; reason: $exception"
}
