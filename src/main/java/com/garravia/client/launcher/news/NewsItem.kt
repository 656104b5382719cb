/*
 * Holds one parsed news entry and builds a Swing label for its image. The image is loaded on the
 * first imageLabel read and kept for later reads, taken from a disk cache under the launcher cache
 * directory or downloaded, which fills that cache.
 */
package com.garravia.client.launcher.news

import com.garravia.client.launcher.Launcher
import com.garravia.client.launcher.util.LauncherPaths
import mu.KotlinLogging
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URL
import java.nio.file.Paths
import java.security.MessageDigest
import java.time.Instant
import javax.swing.ImageIcon
import javax.swing.JLabel

data class NewsItem(
    val title: String,
    val contents: String,
    val date: String,
    val instant: Instant,
    val newsUrl: String,
    val imageUrl: String,
    private val author: String,
    val contentsFull: String
) {
    private val log = KotlinLogging.logger {}
    /**
     * Set only by imageLabel, and left unset when imageUrl is empty because the label is then
     * null.
     */
    private lateinit var image : ImageIcon

    /**
     * Each read returns a new JLabel around the same loaded icon.
     */
    val imageLabel : JLabel? get() {
        if (this.imageUrl.isNotEmpty() && !this::image.isInitialized) {
            image = loadImage(this.imageUrl)
        }
        return when(this.imageUrl.isEmpty()) {
            true -> null
            else -> JLabel(image)
        }
    }

    private fun loadImage(url: String) : ImageIcon {
        // Cache file name: first 16 hex digits of the URL's SHA-256
        val hash = MessageDigest
            .getInstance("SHA-256")
            .digest(url.toByteArray())
            .fold("", { str, it -> str + "%02x".format(it) }).substring(0, 16)
        val dir = Paths.get(LauncherPaths.cacheDir.toString(), "newsfeed")
        val dirPath: File = dir.toFile()
        dirPath.mkdirs()
        val path = File(dir.toFile(), hash)
        val files = dirPath.list()

        if (hash in files) {
            log.debug { "Loading news image from cache" }
            return ImageIcon(FileInputStream(path).use { it.readBytes() })
        } else {
            log.info { "New image found, download and caching... ${this.newsUrl}" }
        }

        // Only the connect timeout of 5 seconds is set on this connection.
        val connection = URL(this.imageUrl).openConnection()
        connection.setRequestProperty("User-Agent", Launcher.userAgent)
        connection.connectTimeout = 5000

        try {
            val inputStream = connection.getInputStream()
            val bytes = inputStream.use { it.readBytes() }

            // Writing the file before returning lets the next load of the same URL read it from
            // the cache.
            FileOutputStream(path).use { out ->
                out.write(bytes)
                log.info { "News image saved to cache" }
            }
            return ImageIcon(bytes)
        } catch (e: FileNotFoundException) {
            // A missing resource, refused connection or connect timeout yields an icon with no
            // image instead of an exception.
            return ImageIcon("")
        } catch (e: ConnectException) {
            return ImageIcon("")
        } catch (e: SocketTimeoutException) {
            return ImageIcon("")
        }
    }
}
