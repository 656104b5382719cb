/*
 * Starts the launcher in a fixed order. First it fills LauncherProperty.properties, either from
 * defaults written to a new file or from saved values that are checked one by one. Every later
 * getPropertyValue call depends on that map. Next it enforces a single instance and shows a splash
 * window while the bootstrap and configuration are fetched, each from a primary URL with a mirror
 * as backup. It then runs the launch tasks, loads the stylesheet and builds the main frame with
 * its buttons over a background image. The splash is closed only after the main frame is visible
 * and a background update check has been started.
 */
package com.garravia.client.launcher

import com.garravia.client.launcher.Launcher.debugMode
import com.garravia.client.launcher.Launcher.frame
import com.garravia.client.launcher.Launcher.log
import com.garravia.client.launcher.Launcher.previewClientBuilds
import com.garravia.client.launcher.Launcher.splashScreen
import com.garravia.client.launcher.news.NewsFeed
import com.garravia.client.launcher.ui.FrameSize
import com.garravia.client.launcher.ui.LauncherFonts
import com.garravia.client.launcher.ui.LauncherFrame
import com.garravia.client.launcher.ui.PanelBounds
import com.garravia.client.launcher.ui.TabPositions
import com.garravia.client.launcher.ui.ThemedButton
import com.garravia.client.launcher.ui.UpdateCheckCoroutine
import com.garravia.client.launcher.util.LauncherPaths
import com.garravia.client.launcher.util.SwingUtils
import com.garravia.client.launcher.util.ThemeStyle
import java.awt.Color
import java.awt.Cursor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Properties
import java.util.Scanner
import javax.swing.ImageIcon
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.system.exitProcess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

public fun main(args: Array<String>) {
    // The result of mkdirs is ignored, so a directory that already exists is not an error.
    LauncherPaths.cacheDir.toFile().mkdirs()
    LauncherProperty.logger().info { "Launcher directory created" }

    if (!LauncherProperty.file().exists()) {
        LauncherProperty.logger().info { "Properties file not found, writing default properties" }
        // The in-memory map is filled as well as the file, so the rest of startup sees the
        // defaults without reading the file again.
        LauncherProperty.all().forEach { LauncherProperty.properties[it.key] = it.defaultValue.toString() }

        val defaultProperties = Properties()
        LauncherProperty.all().forEach { defaultProperties.setProperty(it.key, it.defaultValue.toString()) }

        FileOutputStream(LauncherProperty.file()).use { outputStream ->
            defaultProperties.store(
                outputStream,
                "Default launcher properties"
            )
        }
    } else {
        val loadedProperties = Properties()
        FileInputStream(LauncherProperty.file()).use { inputStream -> loadedProperties.load(inputStream) }
        LauncherProperty.logger().info { "Loaded ${loadedProperties.size} properties" }

        // Only known properties are copied, so unknown keys in the file are ignored. An invalid
        // value is replaced by its default in memory only, and the file on disk is left unchanged.
        for (property in LauncherProperty.all()) {
            val value = loadedProperties.getProperty(property.key)
            if (value != null && property.isValid(value)) {
                LauncherProperty.properties[property.key] = value
            } else {
                LauncherProperty.logger().warn { "Property '${property.key}' invalid or missing, using default value" }
                LauncherProperty.properties[property.key] = property.defaultValue.toString()
            }
        }
    }

    // This runs after properties are loaded because it reads one. The port lock is tried only when
    // that setting is true, and a second instance exits with status 0.
    if (LauncherUtils.getPropertyValue(LauncherProperty.SINGLE_LAUNCHER_INSTANCE).toBoolean() && SingleInstanceLock.isAlreadyRunning()) {
        println("Application is already running, so terminating this instance")
        exitProcess(0)
    }

    // "-d" anywhere in the arguments turns on debug mode.
    if (args.isNotEmpty() && args.contains("-d")) {
        debugMode = true
    }

    log.debug { "Starting launcher" }
    splashScreen = JFrame("Aurelia")
    splashScreen.iconImage =
        ImageIcon(Launcher::class.java.getResource("/themes/default/icon.png")).image
    // An undecorated window with a fully transparent background (alpha 0) leaves only the logo
    // image visible.
    splashScreen.isUndecorated = true
    splashScreen.background = Color(0, 0, 0, 0)
    splashScreen.requestFocus()
    splashScreen.defaultCloseOperation = JFrame.EXIT_ON_CLOSE

    val temporaryBackground = JLabel(
        ImageIcon(Launcher.javaClass.getResource("/themes/default/logo.png"))
    )
    temporaryBackground.layout = null
    splashScreen.contentPane.add(temporaryBackground)
    // pack sizes the window to the logo, and a null relative component centres it on the screen.
    splashScreen.pack()
    splashScreen.setLocationRelativeTo(null)
    splashScreen.isVisible = true

    // toBoolean is true only for "true", ignoring case, so any other stored text turns preview
    // builds off.
    previewClientBuilds = LauncherUtils.getPropertyValue(LauncherProperty.PREVIEW_CLIENT_BUILDS).toBoolean()
    System.setProperty("awt.useSystemAAFontSettings", "on")
    System.setProperty("swing.aatext", "true")
    // Sets antialiased Swing text and the User-Agent header used by later Java URL connections.
    System.setProperty("http.agent", Launcher.userAgent)

    log.info { "Launching" }

    if (previewClientBuilds) {
        log.info { "Preview client builds enabled" }
    }

    if (debugMode) {
        log.info { "Debug mode enabled" }
    }

    log.info { "Loading client" }
    log.info { "Loading resources" }
    log.info { "Checking cache" }
    log.info { "Loading themes" }
    // Any exception from the primary URL falls through to the mirror. If the mirror also fails,
    // the outer catch logs it and the process exits with -1, so the configuration is fetched only
    // after a bootstrap has succeeded.
    try {
        try {
            Launcher.fetchBootstrap("https://files.aurelia.example/bootstrap.json")
        } catch (exception: Exception) {
            log.warn { "Failed to fetch bootstrap, trying backup: ${exception.message}" }
            Launcher.fetchBootstrap("https://mirror.example/archive/runelite/bootstrap.json")
        }
    } catch (exception: Exception) {
        log.error(exception) { "Failed to fetch bootstrap: ${exception.message}" }
        exitProcess(-1)
    }

    try {
        try {
            Launcher.fetchConfiguration("https://files.aurelia.example/configuration.json")
        } catch (exception: Exception) {
            log.warn { "Failed to fetch configuration, trying backup: ${exception.message}" }
            Launcher.fetchConfiguration("https://mirror.example/archive/runelite/configuration.json")
        }
    } catch (exception: Exception) {
        log.error(exception) { "Failed to fetch configuration: ${exception.message}" }
        exitProcess(-1)
    }

    log.info { "Running launch tasks" }
    // Blocks the main thread until every launch task finishes, so the frame is built only
    // afterwards.
    runBlocking { launchTasks() }
    log.info { "Launch tasks done" }

    try {
        log.debug { "Loading theme" }
        val themeStyle = ThemeStyle()
        val cssStream = themeStyle::class.java.getResourceAsStream(themeStyle.stylesheetPath)
        // The "\A" delimiter matches only at the start of input, so next() returns the whole
        // stylesheet as one token. A missing resource makes the cast fail, and an empty one makes
        // next() throw. Both are caught, and startup continues without a stylesheet.
        LauncherPaths.styleContent =
            Scanner(
                cssStream as InputStream,
                "UTF-8"
            )
                .useDelimiter("\\A").next()
    } catch (exception: Exception) {
        log.error { "Failed to load theme" }
    }

    SwingUtils.setFont(LauncherFonts.getFont())

    // setUndecorated must be called before the frame becomes displayable, and that happens only at
    // the pack call further down.
    frame = LauncherFrame()
    frame.layeredPane.cursor = Cursor.getDefaultCursor()
    frame.setLocationRelativeTo(frame.owner)
    frame.isUndecorated = true
    frame.background = Color(0, 0, 0, 0)
    frame.requestFocus()

    frame.apply {
        // Clearing the content pane makes the background label the only direct child. Every other
        // widget is added onto that label with a null layout, so each one is placed by its own
        // bounds and drawn over the image.
        contentPane.removeAll()
        title = "Aurelia Launcher"
        preferredSize = FrameSize.size
        iconImage = ImageIcon(javaClass.getResource("/themes/default/icon.png")).image
        backgroundLabel = JLabel(ImageIcon(javaClass.getResource("/themes/default/background.png")))
        backgroundLabel!!.apply {
            layout = null
            name = "background"
        }

        add(backgroundLabel)

        newsPanel = JPanel()

        newsPanel.apply {
            // The panel is non-opaque and transparent so the background image shows through inside
            // contentBounds.
            this?.layout = null
            this?.isOpaque = false
            this?.background = Color(0, 0, 0, 0)
            this?.setBounds(PanelBounds.contentBounds)
        }

        // The feed must hold at least one item, because an empty list throws here.
        showNewsDetail(NewsFeed.getItems()[0])
        backgroundLabel!!.add(newsPanel)

        populateNews()

        // Each themed button gets the frame, a name and a fixed position, and is then added onto
        // the background label.
        debugButton = ThemedButton(
            this,
            "debug",
            TabPositions.debugPosition
        )
        backgroundLabel!!.add(debugButton)

        minimizeButton = ThemedButton(
            this,
            "minimize",
            TabPositions.minimizePosition
        )
        backgroundLabel!!.add(minimizeButton)

        closeButton = ThemedButton(
            this,
            "close",
            TabPositions.closePosition
        )
        backgroundLabel!!.add(closeButton)

        buildControls()

        discordButton = ThemedButton(
            this,
            "discord",
            TabPositions.discordPosition
        )
        backgroundLabel!!.add(discordButton)

        communityButton = ThemedButton(
            this,
            "community",
            TabPositions.communityPosition
        )
        backgroundLabel!!.add(communityButton)

        voteButton = ThemedButton(
            this,
            "vote",
            TabPositions.votePosition
        )
        backgroundLabel!!.add(voteButton)

        storeButton = ThemedButton(
            this,
            "store",
            TabPositions.storePosition
        )
        backgroundLabel!!.add(storeButton)

        hiscoresButton = ThemedButton(
            this,
            "hiscores",
            TabPositions.hiscoresPosition
        )
        backgroundLabel!!.add(hiscoresButton)

        supportButton = ThemedButton(
            this,
            "support",
            TabPositions.supportPosition
        )
        backgroundLabel!!.add(supportButton)

        // Listeners are attached only after every button exists. pack then sizes the frame to the
        // preferredSize set above.
        attachMouseListeners()
        pack()
    }

    frame.apply {
        // Centring happens after pack so the final size is known.
        setLocationRelativeTo(null)
        isVisible = true
        toFront()
    }

    // The update check runs in a coroutine that is not tied to any scope, so it does not hold up
    // the rest of startup.
    GlobalScope.launch { UpdateCheckCoroutine(frame).check() }

    log.debug { "Closing splash screen" }

    // dispose does not trigger EXIT_ON_CLOSE, and disposing only now keeps a window on screen for
    // the whole startup.
    splashScreen.dispose()
}
