package com.garravia.client.launcher

import com.garravia.client.launcher.download.DownloadCategory
import com.garravia.client.launcher.ui.LauncherFrame
import com.sun.net.httpserver.HttpServer
import java.awt.Container
import java.awt.Window
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import javax.swing.AbstractButton
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.SwingUtilities

/** Serves the files put in it on 127.0.0.1 at an ephemeral port and counts the requests for each path. */
class LocalServer : AutoCloseable {
    val files = ConcurrentHashMap<String, ByteArray>()
    val hits = ConcurrentHashMap<String, Int>()
    /** When set, bodies go out chunked, with no Content-Length. */
    @Volatile var chunked = false
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            hits.merge(path, 1, Int::plus)
            val body = files[path]
            if (body == null) exchange.sendResponseHeaders(404, -1) else {
                if (path.endsWith(".xml")) exchange.responseHeaders.set("Content-Type", "application/rss+xml")
                exchange.sendResponseHeaders(200, if (chunked) 0 else body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}

/** A bootstrap whose feed and client JVM arguments are the given ones. */
fun bootstrapJson(feed: String, jvmArguments: String = "") =
    """{"urls":{"rss_feed":"$feed"},"client":{},"launcher":{},"clientJvmArguments":[$jvmArguments],"clientJvm9Arguments":[$jvmArguments]}"""
        .toByteArray()

/** A frame with the footer controls that buildControls makes, as Main builds them on the background label. */
fun controlsFrame() = LauncherFrame().apply {
    backgroundLabel = JLabel()
    buildControls()
}

/** Polls until the condition holds, failing after the timeout. */
fun await(seconds: Long = 30, what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(50)
    }
}

/** Waits until the background update check has left the client up to date or downloaded. */
fun awaitUpdateCheck(frame: LauncherFrame) = await(60, "update check") {
    val text = frame.statusLabel!!.text
    "up to date" in text || DownloadCategory.CLIENT.completeMessage in text
}

/** Finds a visible modal dialog, disposes it and returns its title; null when none shows in time. */
fun closeDialog(seconds: Long = 10): String? {
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        val dialog = Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing }
        if (dialog != null) {
            SwingUtilities.invokeAndWait { dialog.dispose() }
            return dialog.title
        }
        Thread.sleep(50)
    }
    return null
}

/** The button of the given action command anywhere under the container. */
fun findButton(container: Container, command: String): AbstractButton? =
    container.components.firstNotNullOfOrNull {
        if (it is AbstractButton && it.actionCommand == command) it else (it as? Container)?.let { c -> findButton(c, command) }
    }

/** Starts a JVM on the test class path, with its own home, hosts file and the stand-in's trust store. */
fun startChild(home: File, hosts: File, mainClass: String, vararg args: String): Pair<Process, File> {
    val output = File(home, "child.out")
    home.mkdirs()
    val command = listOf(
        File(System.getProperty("java.home"), "bin/java").path,
        "-Duser.home=$home",
        "-Djdk.net.hosts.file=$hosts",
        "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
        "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
        "-cp", System.getProperty("java.class.path"),
        mainClass
    ) + args
    val process = ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start()
    return process to output
}

val stubsHosts = File("target/stubs/hosts")
