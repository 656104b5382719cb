/*
 * Publishes a configuration with a random 200,000-byte client and a small launcher, each with its
 * SHA-1, on one LocalServer for all tests, and runs UpdateCheckCoroutine against a controls-only
 * frame. The tests cover a download then an up-to-date check, a chunked body, and the notice of a
 * differing launcher.
 */
package com.garravia.client.launcher

import com.garravia.client.launcher.download.DownloadCategory
import com.garravia.client.launcher.ui.LauncherFrame
import com.garravia.client.launcher.ui.UpdateCheckCoroutine
import com.garravia.client.launcher.util.LauncherPaths
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.util.Collections
import javax.swing.JButton
import javax.swing.SwingUtilities
import kotlin.random.Random

class UpdateCheckTest {
    companion object {
        private val server = LocalServer()
        /**
         * Seeded, so the client bytes and their checksum are the same on every run.
         */
        private val client = Random(1).nextBytes(200_000)
        private val launcher = "a launcher".toByteArray()
        private lateinit var frame: LauncherFrame

        /**
         * Two lowercase hex digits per byte, the same form digestFile gives.
         */
        private fun sha1(bytes: ByteArray) = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }

        @BeforeAll
        @JvmStatic
        fun setUp() {
            server.files["/configuration.json"] = """{
                "client": {"download_link": "${server.url("/client.jar")}", "version": "2", "checksum": "${sha1(client)}"},
                "launcher": {"download_link": "${server.url("/launcher.jar")}", "version": "3", "checksum": "${sha1(launcher)}"}
            }""".toByteArray()
            server.files["/client.jar"] = client
            // Loaded before any check so the coroutine compares against this configuration.
            Launcher.fetchConfiguration(server.url("/configuration.json"))
            SwingUtilities.invokeAndWait {
                frame = controlsFrame()
                // A store button is assigned so the check has one to enable and the assertions can
                // read it.
                frame.storeButton = JButton()
            }
        }

        @AfterAll
        @JvmStatic
        fun tearDown() = server.close()
    }

    @Test
    fun `the client is downloaded when its file differs, then reported up to date`() {
        // Deleting the client file makes its checksum differ, forcing a download.
        LauncherPaths.clientFile.toFile().delete()
        server.hits.clear()
        val texts = Collections.synchronizedList(mutableListOf<String>())
        // Every status text is recorded, since the progress text is replaced before the download
        // ends.
        frame.statusLabel!!.addPropertyChangeListener("text") { texts += it.newValue as String }

        UpdateCheckCoroutine(frame).check()
        await(what = "download") { DownloadCategory.CLIENT.completeMessage in frame.statusLabel!!.text }
        assertArrayEquals(client, LauncherPaths.clientFile.toFile().readBytes())
        assertTrue(texts.any { "% Downloaded / Complete in" in it }, texts.toString())
        await(what = "progress") { frame.progressBar!!.value == 100 }
        assertTrue(frame.playButton!!.isEnabled && frame.storeButton!!.isEnabled)

        SwingUtilities.invokeAndWait { frame.playButton!!.isEnabled = false; frame.storeButton!!.isEnabled = false }
        UpdateCheckCoroutine(frame).check()
        // Read with no wait, so this relies on the up-to-date path finishing inside check().
        assertTrue("Your client is currently up to date" in frame.statusLabel!!.text)
        assertTrue(frame.playButton!!.isEnabled && frame.storeButton!!.isEnabled)
        // One request in all shows the second check matched the checksum and downloaded nothing.
        assertEquals(1, server.hits["/client.jar"])
    }

    @Test
    fun `a client sent with no length is downloaded whole`() {
        LauncherPaths.clientFile.toFile().delete()
        // Length 0 to sendResponseHeaders means chunked, so the download must read to the end of
        // the stream.
        server.chunked = true
        try {
            UpdateCheckCoroutine(frame).check()
            await(what = "download") { DownloadCategory.CLIENT.completeMessage in frame.statusLabel!!.text }
            assertArrayEquals(client, LauncherPaths.clientFile.toFile().readBytes())
        } finally {
            server.chunked = false
        }
    }

    @Test
    fun `a launcher that differs from the published checksum is reported in the footer`(@TempDir dir: File) {
        UpdateCheckCoroutine(frame).check()
        awaitUpdateCheck(frame)
        // Whitespace is collapsed because the footer text may break the phrase across lines.
        assertTrue("Launcher update available!" in frame.footerPane!!.text.replace(Regex("\\s+"), " "))

        val updater = frame.updateManager
        val url = URL(server.url("/launcher.jar"))
        val file = File(dir, "launcher.jar")
        assertTrue(updater.isUpdateNeeded(url, file), "a missing file needs an update")
        file.writeBytes(launcher)
        // Bytes equal to the published launcher match its checksum, so no update is needed.
        assertFalse(updater.isUpdateNeeded(url, file))
        file.writeBytes("another launcher".toByteArray())
        assertTrue(updater.isUpdateNeeded(url, file))
    }
}
