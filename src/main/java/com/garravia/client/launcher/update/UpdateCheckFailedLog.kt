package com.garravia.client.launcher.update

internal object UpdateCheckFailedLog : () -> Any {
    override fun invoke() = "No client update found"
}
