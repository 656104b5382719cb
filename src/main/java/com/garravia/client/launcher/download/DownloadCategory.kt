package com.garravia.client.launcher.download

/**
 * What a download is for: the status shown while it runs and the message once it completes.
 */
enum class DownloadCategory(val statusText: String, val completeMessage: String) {
    CLIENT("Downloading the client...", "Client download complete")
}
