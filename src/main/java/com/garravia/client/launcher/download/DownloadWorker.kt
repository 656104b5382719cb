/*
 * Downloads one URL to a local file on a background thread and reports progress to the launcher
 * window. doInBackground runs download, which opens the HTTP connection and streams the body to
 * savePath in 4 KB chunks. It publishes a status text per chunk, and process writes those texts to
 * the status label on the event thread. Progress goes through SwingWorker's progress property and
 * the bar is repainted after each change. On an IOException the worker shows an error dialog and
 * cancels itself, so done only shows the completion message and re-enables the play and store
 * buttons when no error occurred.
 */
package com.garravia.client.launcher.download

import com.garravia.client.launcher.Launcher
import com.garravia.client.launcher.ui.DownloadState
import com.garravia.client.launcher.ui.LauncherFrame
import com.garravia.client.launcher.update.UpdateChecker
import com.garravia.client.launcher.util.LauncherPaths
import mu.KotlinLogging
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDateTime
import javax.swing.JOptionPane
import javax.swing.SwingUtilities
import javax.swing.SwingWorker

class DownloadWorker(private val gui: LauncherFrame, private val downloadURL: String, private val savePath: String) : SwingWorker<Any, Any>() {

    private val logger = KotlinLogging.logger {}

    /**
     * Must be set before a download finishes without error, since done reads its completeMessage
     * through a non-null assertion.
     */
    var downloadInfo: DownloadCategory? = null

    var listener: UpdateChecker? = null

    /**
     * Wall-clock second and text of the last remaining-time estimate, so the estimate is
     * recomputed only when the current second changes.
     */
    private var lastSecond: Int = 0
    private var remainingText: String = ""

    private fun download(): Void? {
        val state = DownloadState()
        var outputStream: FileOutputStream? = null
        try {
            var downloadUrl = downloadURL
            // The loop only repeats to retry: a non-200 reply on an https URL throws, while on an
            // http URL the scheme is swapped for https and the request sent again.
            loop@ while (true) {
                state.connection = URL(downloadUrl).openConnection() as HttpURLConnection
                state.connection!!.addRequestProperty("User-Agent", Launcher.userAgent)
                val statusCode = state.connection!!.responseCode
                when (statusCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val disposition = state.connection!!.getHeaderField("Content-Disposition")
                        state.contentLength = state.connection!!.contentLengthLong

                        if (disposition != null) {
                            // extracts file name from header field
                            var idx = disposition.indexOf("filename=")
                            if (idx > 0) {
                                // skips 'filename="' and drops the closing '"'
                                state.fileName = disposition.substring(idx + 10, disposition.length - 1)
                            }
                        } else {
                            // extracts file name from URL
                            state.fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length)
                        }

                        // opens input stream from the HTTP connection
                        state.inputStream = state.connection!!.inputStream
                        break@loop
                    }
                    else -> {
                        if (downloadUrl.contains("https:")) {
                            println(downloadUrl)
                            throw IOException("No file to download. Server replied HTTP code: $statusCode")
                        }
                        if (downloadUrl.contains("http:")) {
                            downloadUrl = downloadUrl.replace("http:".toRegex(), "https:")
                            continue@loop
                        }
                        break@loop
                    }
                }
            }
            val inputStream = state.inputStream

            val saveFilePath = File(savePath)
            // Missing parent folders are created before the output stream opens, and
            // FileOutputStream replaces any file already at savePath.
            if (!saveFilePath.parentFile.exists()) {
                logger.info { "doesn't exist, creating ${saveFilePath.parentFile}" }
                saveFilePath.parentFile.mkdirs()
            }
            outputStream = FileOutputStream(saveFilePath)

            val buffer = ByteArray(4096)
            var bytesRead = inputStream?.read(buffer) ?: -1
            var totalBytesRead = 0L
            val fileSize = state.contentLength
            val startTime = System.nanoTime()

            while (bytesRead != -1) {
                outputStream.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead
                // An unknown length (-1, as for a chunked reply) shows 0 percent until the end.
                val percent = if (fileSize > 0) (100 * totalBytesRead / fileSize).toInt() else 0

                // download speed in KB/s
                val speed: Int = (1000000000.0 / 1024 / 1024 * totalBytesRead / (System.nanoTime() - startTime + 1) * 1024).toInt()
                val time = LocalDateTime.now()
                // Remaining seconds are bytes left in KB divided by KB/s, with speed held at 1 or
                // more to avoid dividing by zero; 5,242,880 bytes left at 512 KB/s gives 5120 /
                // 512 = 10, shown as "about 10 seconds".
                val remaining: String = if (time.second == lastSecond) remainingText else LauncherPaths.formatDuration((fileSize - totalBytesRead) / 1024 / speed.coerceAtLeast(1)).also { lastSecond = time.second; remainingText = it }
                val text = "$percent% Downloaded / Complete in $remaining"

                publish(text)
                // The progress property and repaint change only at multiples of 3 percent, while
                // publish still runs for every chunk.
                if ((percent.rem(3)) == 0) {
                    progress = percent
                    gui.progressBar!!.repaint()
                }

                bytesRead = inputStream?.read(buffer) ?: -1
            }


            // Closes the streams and the connection in the normal path so the file is complete
            // before the final status and 100 percent are set.
            outputStream.close()
            inputStream!!.close()
            state.connection!!.disconnect()

            publish("")
            progress = 100
            gui.progressBar!!.repaint()
        } catch (e: IOException) {
            // The dialog is queued on the event thread because download runs on the worker thread;
            // cancel(true) then marks the worker cancelled so done skips the completion message.
            SwingUtilities.invokeLater { JOptionPane.showMessageDialog(gui, "Error downloading file: ${e.message}", "Error", JOptionPane.ERROR_MESSAGE) }
            e.printStackTrace()
            progress = 0
            cancel(true)
        } finally {
            // closes what an error left open; closing again after a finished download does nothing
            outputStream?.close()
            state.inputStream?.close()
            state.connection?.disconnect()
        }

        return null
    }

    // shows the texts that download publishes, in order, on the event thread
    override fun process(chunks: List<Any>) {
        // Texts arrive in batches, so only the last text of each batch stays visible on the label.
        for (text in chunks) gui.statusLabel!!.text = text as String
    }

    // override SwingWorker's done to let the gui know we are done
    override fun done() {
        // Runs on the event thread after doInBackground returns, whether the download succeeded or
        // cancelled itself.
        if (!isCancelled) {
            logger.info { downloadInfo!!.completeMessage }
            progress = 100
            gui.statusLabel!!.text = downloadInfo!!.completeMessage
            gui.playButton!!.isEnabled = true
            gui.storeButton!!.isEnabled = true
        }
    }

    /**
     * Runs download on SwingWorker's background thread; the null result is never read.
     */
    override fun doInBackground(): Any? {
        return download()
    }
}
