/*
 * Thread that downloads the launcher from the UpdateChecker's launcherUrl into a temporary file
 * beside the target. It replaces the target only after the download checks out against the
 * configured checksum. The temporary file is always removed, the user is told whether the update
 * worked, and the JVM then exits.
 */
package com.garravia.client.launcher.update

import com.garravia.client.launcher.Launcher
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.Channels
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import javax.swing.JOptionPane

/**
 * Simple launcher thread which downloads the latest launcher.
 *
 */
class LauncherDownloader(private val updater: UpdateChecker, private val targetFile: File) : Thread() {

    override fun run() {
        var downloaded = false
        var updated = false
        var tempFile: File? = null
        try {
            // Creating the temp file in the target's own directory keeps the later move within one
            // file system; the .part suffix marks it as incomplete.
            tempFile = File.createTempFile(targetFile.name, ".part", targetFile.absoluteFile.parentFile)
            val connection = updater.launcherUrl.openConnection()
            connection.setRequestProperty("User-Agent", Launcher.userAgent)

            updater.logger.info { "Opened connection to ${updater.launcherUrl}" }

            try {
                Channels.newChannel(connection.getInputStream()).use { channel ->
                    try {
                        FileOutputStream(tempFile).use { fileOutputStream ->
                            try {
                                // Asking for up to Long.MAX_VALUE bytes from position 0 copies
                                // until the stream ends; downloaded becomes true only if the copy
                                // returns without throwing.
                                fileOutputStream.channel.transferFrom(channel, 0, Long.MAX_VALUE)
                                downloaded = true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // isUpdateNeeded returns false when the file's hash equals the configured launcher
            // checksum, so only a verified download is moved over the target.
            if (downloaded && !updater.isUpdateNeeded(updater.launcherUrl, tempFile)) {
                Files.move(tempFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
                updated = true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // After a successful move the temp path no longer exists, so this only removes failed
            // or rejected downloads.
            tempFile?.let {
                if (it.exists()) {
                    it.delete()
                }
            }
        }
        if (updated) {
            JOptionPane.showMessageDialog(updater.frame, "Launcher updated, please restart")
        } else {
            JOptionPane.showMessageDialog(
                    updater.frame,
                    "Launcher update failed, please try again later",
                    "Error",
                    JOptionPane.ERROR_MESSAGE
            )
        }
        System.exit(0)


    }
}
