/*
 * Runs the launcher check and then the client update check, and sets the buttons, labels and
 * progress bar of the update manager's frame from the results. The launcher check compares the
 * location the Launcher class was loaded from with launcherUrl, and on Windows it lets the user
 * accept a LauncherDownloader run. The client check compares LauncherPaths.clientFile with
 * clientUrl. If the client is current, play and store are enabled and the bar is set to 100.
 * Otherwise they are disabled and a DownloadWorker fetches the client, reporting to the frame and
 * the update manager.
 */
package com.garravia.client.launcher.ui

import com.garravia.client.launcher.Launcher
import com.garravia.client.launcher.download.DownloadCategory
import com.garravia.client.launcher.download.DownloadWorker
import com.garravia.client.launcher.util.LauncherPaths
import com.garravia.client.launcher.update.ClientCheckStartLog
import com.garravia.client.launcher.update.ClientUpToDateLog
import com.garravia.client.launcher.update.ClientUpdateMessage
import com.garravia.client.launcher.update.LauncherDownloader
import com.garravia.client.launcher.update.LauncherUpdateMessage
import com.garravia.client.launcher.update.NoClientUpdateLog
import com.garravia.client.launcher.update.UpdateCheckStartLog
import com.garravia.client.launcher.update.UpdateDownloadLog

import java.io.File
import java.net.URISyntaxException

import javax.swing.JOptionPane

import kotlin.system.exitProcess

class UpdateCheckCoroutine(private val launcher: LauncherFrame) {

    fun check() {
        // Launcher self-update check, skipped when the launcher is ready
        try {
            // Runs only while Launcher.ready is false; a URISyntaxException from building the path
            // is shown in a dialog, and the client check still runs afterwards.
            if (!Launcher.ready) {
                with (launcher.updateManager) {
                    logger.info(UpdateCheckStartLog)
                    // The local file is the code source of the Launcher class, so the comparison
                    // is against whatever jar or directory it was loaded from.
                    val launcherUpdateRequired = isUpdateNeeded(launcherUrl, File(Launcher::class.java.protectionDomain.codeSource.location.toURI().path))
                    if (launcherUpdateRequired) {
                        logger.info(LauncherUpdateMessage(this))
                        frame.footerPane?.text = "Launcher update available!"
                    }
                    // On other platforms the update is reported only by the footer text, and no
                    // dialog is shown.
                    if (launcherUpdateRequired && Launcher.isWindows) {
                        if (JOptionPane.showConfirmDialog(frame, "An update is available.\nDo you wish to download it?", "Update Available", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
                            logger.info(UpdateDownloadLog)
                            val loader = File(Launcher::class.java.protectionDomain.codeSource.location.toURI().path)
                            // Only an existing path ending in .jar is handed to the downloader;
                            // anything else, such as a classes directory, shows an error and exits
                            // the process with -1.
                            if (loader.exists() && loader.toString().endsWith(".jar")) {
                                LauncherDownloader(this, loader).start()
                            } else {
                                JOptionPane.showMessageDialog(frame, "Could not find the loader jar file!\nPlease download the loader update manually.", "Error", JOptionPane.ERROR_MESSAGE)
                                exitProcess(-1)
                            }
                        }
                    }
                }
            }
        } catch (ex: URISyntaxException) {
            ex.printStackTrace()
            JOptionPane.showMessageDialog(launcher, ex.message, "Error", JOptionPane.ERROR_MESSAGE)
        }
        // Reached whether the launcher check was skipped, threw, found no update or was declined.
        with(launcher.updateManager) {
            logger.info(ClientCheckStartLog)
            if (!isUpdateNeeded(clientUrl, LauncherPaths.clientFile.toFile())) {
                logger.info(NoClientUpdateLog)
                with(frame.playButton!!) {
                    isEnabled = true
                }
                with(frame.storeButton!!) {
                    isEnabled = true
                }
                with(frame.statusLabel!!) {
                    text = "Your client is currently up to date"
                }
                // Full progress, with a repaint so the bar's custom UI redraws at once.
                with(frame.progressBar!!) {
                    value = 100
                    repaint()
                }
                logger.info(ClientUpToDateLog)
            } else {
                logger.info(ClientUpdateMessage(this))
                with(frame.playButton!!) {
                    isEnabled = false
                }
                with(frame.storeButton!!) {
                    isEnabled = false
                }
                with(frame.statusLabel!!) {
                    text = "Your client is being updated."
                }
                val downloadUrl = clientUrl.toString()
                with(frame) {
                    val category = DownloadCategory.CLIENT
                    // Saves clientUrl to the client file path; the frame is passed as the first
                    // argument and is also registered for the worker's property changes.
                    val dlWorker = DownloadWorker(this, downloadUrl, LauncherPaths.clientFile.toString())
                    dlWorker.addPropertyChangeListener(this)
                    dlWorker.execute()
                    dlWorker.downloadInfo = category
                    dlWorker.listener = updateManager
                    // This replaces the "being updated" text set above with the category's own
                    // status text.
                    statusLabel!!.text = category.statusText
                }
            }
        }
    }
}
