/*
 * Holds the client and launcher download URLs read from the launcher configuration. It decides
 * whether a file differs from the expected release by comparing the file's SHA1 checksum with the
 * configured one. The frame is the parent for its error dialogs, and LauncherDownloader also uses
 * it for its own dialogs.
 */
package com.garravia.client.launcher.update

import com.garravia.client.launcher.Launcher
import com.garravia.client.launcher.config.ConfigKey
import com.garravia.client.launcher.ui.LauncherFrame
import java.io.File
import java.io.FileNotFoundException
import java.net.URL
import javax.swing.JOptionPane
import mu.KotlinLogging

private const val UpdateCheckerLogger = "com.garravia.client.launcher.update.UpdateChecker"

class UpdateChecker(val frame: LauncherFrame)  {

    val logger = KotlinLogging.logger(UpdateCheckerLogger)

    /**
     * The URL constructor throws if the configured link is malformed, so creating the checker
     * fails.
     */
    var clientUrl = URL(Launcher.configuration.downloadLink(ConfigKey.CLIENT))
    var launcherUrl = URL(Launcher.configuration.downloadLink(ConfigKey.LAUNCHER))

    private val checksumAlgorithm = ChecksumAlgorithm.SHA1

    init {
        logger.info { "Latest launcher version: ${Launcher.configuration.getValue(ConfigKey.LAUNCHER, "version")}"}
        logger.info { "Latest client version: ${Launcher.configuration.getValue(ConfigKey.CLIENT, "version")}" }
    }

    fun isUpdateNeeded(url: URL, file: File): Boolean {
        return  try {
            val hash = checksumAlgorithm.checksum(file)

            val client = Launcher.configuration.checksum(ConfigKey.CLIENT)
            val launcher = Launcher.configuration.checksum(ConfigKey.LAUNCHER)
            val latest = when  {
                // The URL path picks the checksum: a path ending in client.jar uses the client
                // value and any other path the launcher value, while a missing value shows an
                // error dialog and yields null.
                url.path.endsWith("client.jar") -> {
                    client ?: run {
                        JOptionPane.showMessageDialog(
                                frame,
                                "Error gathering checksum for client.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE
                        )
                        null
                    }
                }
                else -> {
                    launcher ?: run {
                        JOptionPane.showMessageDialog(
                                frame,
                                "Error gathering checksum for launcher.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE
                        )
                        null
                    }
                }
            }
            // A missing checksum leaves latest null, which no non-null hash equals, so true is
            // returned; an absent file also returns true through the catch.
            hash != latest
        } catch (e: FileNotFoundException) {
            true
        }
    }
}
