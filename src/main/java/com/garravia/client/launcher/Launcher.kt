/*
 * Keeps launcher-wide state in one singleton: the version and user agent, mode flags, UI windows,
 * and the bootstrap and configuration documents. fetchConfiguration and fetchBootstrap each open
 * the given URL with the userAgent header, parse the UTF-8 JSON body with Gson and store the
 * result. Until a fetch succeeds, reading its lateinit property throws
 * UninitializedPropertyAccessException.
 */
package com.garravia.client.launcher

import com.google.gson.Gson
import com.garravia.client.launcher.config.Bootstrap
import com.garravia.client.launcher.config.Configuration
import com.garravia.client.launcher.ui.LauncherFrame
import mu.KotlinLogging
import java.io.InputStreamReader
import java.net.URL
import javax.swing.JFrame

private const val LauncherLogName = "com.garravia.client.launcher.Launcher"

object Launcher {
    /**
     * The initializer runs at most once, and userAgent below reads version while the object is set
     * up, so the version is resolved at that point.
     */
    private val versionLazy = lazy(VersionLookup)

    val version get() = versionLazy.value

    val userAgent = "Northwind Launcher/$version (Language=Java/${System.getProperty("java.version")}; Platform=${System
        .getProperty("os.name")}/${System.getProperty("os.version")}; Arch=${System.getProperty("os.arch")})"

    internal val log = KotlinLogging.logger(LauncherLogName)

    var debugMode = false

    var previewClientBuilds = false

    var ready = false
        private set

    lateinit var frame: LauncherFrame

    var launched = false
        internal set

    /**
     * This is a case-insensitive substring test, so a name such as "Windows 10" matches.
     */
    val isWindows = System.getProperty("os.name").contains("windows", true)

    lateinit var bootstrap: Bootstrap
        private set
    lateinit var configuration: Configuration
        private set

    lateinit var splashScreen: JFrame

    internal fun fetchConfiguration(url: String) {
        log.info(FetchConfigurationMessage)
        val connection = URL(url).openConnection()
        connection.setRequestProperty("User-Agent", userAgent)
        // use closes the stream even when parsing throws, and a failed read leaves configuration
        // unassigned while the exception goes to the caller.
        connection.getInputStream().use {
            @Suppress("BlockingMethodInNonBlockingContext")
            configuration = Gson().fromJson(
                InputStreamReader(
                    it,
                    Charsets.UTF_8
                ), Configuration::class.java
            )
        }
    }

    internal fun fetchBootstrap(url: String) {
        log.info(FetchBootstrapMessage)
        val connection = URL(url).openConnection()
        connection.setRequestProperty("User-Agent", userAgent)
        // Same flow as fetchConfiguration, but the result is stored in bootstrap.
        connection.getInputStream().use {
            @Suppress("BlockingMethodInNonBlockingContext")
            bootstrap = Gson().fromJson(
                InputStreamReader(
                    it,
                    Charsets.UTF_8
                ), Bootstrap::class.java
            )
        }
    }
}
