package com.garravia.client.launcher.update

internal object NoUpdateLog : () -> Any {
    override fun invoke() = "Launcher check done, checking the client"
}
