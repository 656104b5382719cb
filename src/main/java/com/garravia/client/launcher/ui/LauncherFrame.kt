/*
 * Builds and runs the launcher's borderless Swing window: a news list, a footer with status,
 * progress bar and play button, and a debug screen that can replace the main screen and be swapped
 * back. Every visible child sits on backgroundLabel, a null-layout label, so it must be set before
 * populateNews, buildControls or attachMouseListeners run, since each dereferences it with !!.
 * Button commands arrive in actionPerformed, which opens links, switches screens, deletes the
 * cache, or starts the client either on a thread in this JVM through an isolated class loader or
 * as a separate java process. Download progress reaches the bar through propertyChange.
 */
package com.garravia.client.launcher.ui

import com.jhlabs.image.GaussianFilter
import com.garravia.client.launcher.Launcher
import com.garravia.client.launcher.LauncherProperty
import com.garravia.client.launcher.LauncherUtils
import com.garravia.client.launcher.SingleInstanceLock
import com.garravia.client.launcher.news.NewsFeed
import com.garravia.client.launcher.news.NewsItem
import com.garravia.client.launcher.util.LauncherPaths
import com.garravia.client.launcher.util.SwingUtils
import java.awt.Color
import java.awt.ComponentOrientation
import java.awt.Desktop
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.WindowEvent
import java.awt.image.BufferedImage
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLClassLoader
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.Callable
import javax.imageio.ImageIO
import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.ImageIcon
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JEditorPane
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JProgressBar
import javax.swing.JScrollPane
import javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
import javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.event.HyperlinkEvent
import kotlin.math.min
import kotlin.system.exitProcess
import mu.KLogger
import mu.KotlinLogging

/**
 * The frame is its own ActionListener for the themed buttons, which are given this frame, and its
 * own PropertyChangeListener for progress events.
 */
@Suppress("ReturnCount")
class LauncherFrame : JFrame(), ActionListener, PropertyChangeListener {

    private val logger: KLogger = KotlinLogging.logger {}
    /**
     * Created on first access only, from a factory that is handed this frame.
     */
    val updateManager by lazy(UpdateManagerFactory(this))

    /**
     * Holds every visible child with absolute bounds. The "debug" and "debug_close" commands
     * replace it with a new label, so listeners and children have to be attached again after each
     * swap.
     */
    var backgroundLabel: JLabel? = null
    var statusLabel: JLabel? = null
    var playButton: JButton? = null
    private var closeOnLaunchBox: JCheckBox? = null
    var storeButton: JButton? = null
    var communityButton: JButton? = null
    var discordButton: JButton? = null
    var hiscoresButton: JButton? = null
    var supportButton: JButton? = null
    var voteButton: JButton? = null
    var closeButton: JButton? = null
    var minimizeButton: JButton? = null
    var debugButton: JButton? = null
    var dragOrigin: Point? = null
    private var scroller: JScrollPane? = null
    var progressBar: JProgressBar? = null
    var newsPanel: JPanel? = null
    /**
     * Besides holding the blurred snapshot, a null value here marks the debug screen as not yet
     * built.
     */
    private var backgroundImage: BufferedImage? = null
    private var debugCloseButton: ThemedButton? = null
    private var deleteCacheButton: ThemedButton? = null
    private var logLocationButton: ThemedButton? = null
    private var debugBackgroundIcon: ImageIcon? = null
    private var previewBuildsBox: JCheckBox? = null
    var footerPane: JEditorPane? = null

    /**
     * The close condition reads playButton with !!, so buildControls must run before the window
     * can receive a close request. The condition is true while the play button is disabled, and
     * the lock is released through releaseResources.
     */
    init {
        SwingUtils.confirmOnClose(this, Runnable { releaseResources() }) {
            !playButton!!.isEnabled
        }
    }

    /**
     * Serialises the building of news entry panels in createNewsEntry.
     */
    private val lock: Any = Any()

    fun populateNews() {
        // Entries stack top to bottom in the order NewsFeed.getItems returns them.
        val base = Box(BoxLayout.Y_AXIS)
        val newsScroller = JScrollPane(base, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER)
        // Kept in a field because "debug_close" re-adds this same scroller to the new background
        // label.
        scroller = newsScroller
        newsScroller.setBounds(PanelBounds.sideBounds)
        newsScroller.isOpaque = false
        newsScroller.viewport.isOpaque = false
        newsScroller.border = BorderFactory.createEmptyBorder()
        newsScroller.verticalScrollBar.setUI(LauncherScrollBarUI())
        // Only the 12 px width matters; Int.MAX_VALUE as height lets the scroll pane size the
        // bar's length itself.
        newsScroller.verticalScrollBar.preferredSize = Dimension(12, Int.MAX_VALUE)
        // One arrow click or wheel step scrolls 10 px.
        newsScroller.verticalScrollBar.unitIncrement = 10
        backgroundLabel!!.add(newsScroller)
        for (newsItem in NewsFeed.getItems()) base.add(createNewsEntry(newsItem))
        // Entries are added after the scroller is already showing, so the box is revalidated to
        // lay them out.
        base.revalidate()
    }

    /**
     * Fills newsPanel with a header image, a linked title and the full text in its own scroller.
     * Every add uses ?., so nothing is added while newsPanel is null. If imageUrl is non-empty but
     * imageLabel is null, the panel gets neither the item's image nor the default logo.
     */
    fun showNewsDetail(newsItem: NewsItem) {
        if (newsItem.imageUrl.isNotEmpty()) {
            val jLabel = newsItem.imageLabel
            if (jLabel != null) {
                jLabel.bounds = Rectangle(0, 0, 851, 220)
                newsPanel?.add(jLabel)
            }
        } else {
            val logoImage = JLabel(ImageIcon(javaClass.getResource("/themes/default/logo.png")))
            logoImage.bounds = Rectangle(0, 0, 851, 220)
            newsPanel?.add(logoImage)
        }
        // The "Loading..." body is replaced by the real title a few lines below, before the pane
        // is added.
        val titleContent = JEditorPane("text/html", "<html><body><h1>Loading...</h1></body></html>")
        titleContent.isEditable = false
        titleContent.isOpaque = false
        // A null highlighter stops selected text from being highlighted in the pane.
        titleContent.highlighter = null
        titleContent.addHyperlinkListener { hle ->
            if (hle.eventType == HyperlinkEvent.EventType.ACTIVATED) openUrl(hle.url.toString())
        }
        titleContent.bounds = PanelBounds.titleBounds
        // NewsFeed's truncate extension is only visible inside with(NewsFeed), which limits the
        // big title to 150 characters.
        titleContent.text = StringBuilder()
            .append("<html>")
            .append(LauncherPaths.styleContent)
            .append("<a href=\"")
            .append(newsItem.newsUrl)
            .append("\" class=\"news_title_big\">")
            .append(with(NewsFeed) { newsItem.title.truncate(150) })
            .append("</a></html>")
            .toString()
        newsPanel?.add(titleContent)
        // contentsFull is placed unescaped inside the div, so any HTML it contains is rendered as
        // markup.
        val fullContent = JEditorPane(
            "text/html",
            StringBuilder()
                .append("<html>")
                .append(LauncherPaths.styleContent)
                .append("<div class=\"news_content_big\">")
                .append(newsItem.contentsFull)
                .append("</div></html>")
                .toString()
        )
        fullContent.isEditable = false
        fullContent.isOpaque = false
        fullContent.highlighter = null
        fullContent.dragEnabled = false
        // The pane cannot take focus, so clicks reach links without placing a caret.
        fullContent.isRequestFocusEnabled = false
        fullContent.addHyperlinkListener { hle ->
            if (hle.eventType == HyperlinkEvent.EventType.ACTIVATED) openUrl(hle.url.toString())
        }
        val contentScroller = JScrollPane(fullContent, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER)
        contentScroller.bounds = PanelBounds.fullContentBounds
        contentScroller.isOpaque = false
        contentScroller.viewport.isOpaque = false
        contentScroller.border = BorderFactory.createEmptyBorder()
        contentScroller.verticalScrollBar.setUI(LauncherScrollBarUI())
        contentScroller.verticalScrollBar.preferredSize = Dimension(12, Int.MAX_VALUE)
        contentScroller.verticalScrollBar.unitIncrement = 10
        newsPanel?.add(contentScroller)
        // The panel is repainted because the new children were added after it was already shown.
        newsPanel?.repaint()
    }

    /**
     * Builds one fixed-size entry: a title link, a posted date, a summary and an optional image,
     * all at absolute PanelBounds positions.
     */
    private fun createNewsEntry(newsItem: NewsItem): JPanel {
        // Read before the lock is taken; only its presence decides between the image layout and
        // the shifted layout.
        val newsImage = newsItem.imageLabel
        return synchronized(lock) {
            val entryPanel = JPanel()
            entryPanel.layout = null
            entryPanel.isOpaque = false
            entryPanel.background = Color(0, 0, 0, 0)
            entryPanel.bounds = PanelBounds.entryBounds
            if (PanelBounds.border != null) entryPanel.border = PanelBounds.border
            // Preferred and maximum size are both 902x180, so the vertical Box can neither stretch
            // nor shrink the entry.
            entryPanel.preferredSize = Dimension(902, 180)
            entryPanel.maximumSize = Dimension(902, 180)
            // The name carries the posting instant as epoch seconds, for example "1700000000".
            entryPanel.name = newsItem.instant.epochSecond.toString()
            var title: String
            val newsTitle = JEditorPane()
            newsTitle.isEditable = false
            newsTitle.isOpaque = false
            newsTitle.highlighter = null
            newsTitle.addHyperlinkListener { hle ->
                if (hle.eventType == HyperlinkEvent.EventType.ACTIVATED) openUrl(hle.url.toString())
            }
            newsTitle.contentType = "text/html"
            newsTitle.bounds = PanelBounds.entryTitleBounds
            // A 12 px margin is kept inside the title bounds.
            val maxTitleWidth = PanelBounds.entryTitleBounds.width - 12
            // Shorten the title one character at a time until it fits, ending with "..."
            title = if (measureTextWidth(newsItem.title, newsTitle) > maxTitleWidth) {
                var max = min(60, newsItem.title.length)
                var titleWidth = measureTextWidth(newsItem.title.substring(0, max).trim() + "...", newsTitle)
                while (titleWidth > maxTitleWidth) titleWidth =
                    measureTextWidth(newsItem.title.substring(0, --max).trim() + "...", newsTitle)
                newsItem.title.substring(0, max).trim() + "..."
            } else newsItem.title
            // Only the possibly shortened title is shown, but the link still points at the item's
            // full newsUrl.
            newsTitle.text = StringBuilder()
                .append("<html>")
                .append(LauncherPaths.styleContent)
                .append("<a href=\"")
                .append(newsItem.newsUrl)
                .append("\" class=\"news_title\">")
                .append(title)
            .append("</a></html>")
            .toString()
        entryPanel.add(newsTitle)
        val newsPosted = JLabel("")
        newsPosted.text = StringBuilder()
            .append("<html>")
            .append(LauncherPaths.styleContent)
            .append("<span class=\"news_date\">Posted ")
            .append(newsItem.date)
            .append(".</span></html>")
            .toString()
        newsPosted.bounds = PanelBounds.entryDateBounds
        // Right-to-left orientation makes the date label right-aligned within its bounds.
        newsPosted.componentOrientation = ComponentOrientation.RIGHT_TO_LEFT
        entryPanel.add(newsPosted)
        val newsText = JLabel(
            StringBuilder()
                .append("<html>")
                .append(LauncherPaths.styleContent)
                .append("<p class=\"news_content\">")
                .append(newsItem.contents)
                .append("</p></html>")
                .toString()
        )
        newsText.bounds = PanelBounds.entryTextBounds
        entryPanel.add(newsText)
        // An entry with an image keeps the full 180 px height, with the image at logoBounds.
        if (newsImage != null) {
            newsImage.bounds = PanelBounds.logoBounds
            entryPanel.add(newsImage)
        } else {
            // No image: shrink the entry and move its texts up by the image height
            val logoHeight = PanelBounds.logoBounds.height
            entryPanel.bounds = Rectangle(
                entryPanel.bounds.x,
                entryPanel.bounds.y,
                entryPanel.bounds.width,
                entryPanel.height - logoHeight
            )
            entryPanel.preferredSize = Dimension(
                entryPanel.preferredSize.width,
                entryPanel.preferredSize.height - logoHeight
            )
            entryPanel.maximumSize = Dimension(
                entryPanel.maximumSize.width,
                entryPanel.maximumSize.height - logoHeight
            )
            newsTitle.bounds = Rectangle(
                newsTitle.bounds.x,
                newsTitle.bounds.y - logoHeight,
                newsTitle.bounds.width,
                newsTitle.height
            )
            newsPosted.bounds = Rectangle(
                newsPosted.bounds.x,
                newsPosted.bounds.y - logoHeight,
                newsPosted.bounds.width,
                newsPosted.height
            )
            newsText.bounds = Rectangle(
                newsText.bounds.x,
                newsText.bounds.y - logoHeight,
                newsText.bounds.width,
                newsText.height
            )
        }
        entryPanel
    }
    }

    /**
     * Creates the footer controls on backgroundLabel and keeps each in a field so "debug_close"
     * can put them back. Because playButton is set here, the close condition from init depends on
     * this method having run.
     */
    fun buildControls() {
        val status = StatusLabel()
        statusLabel = status
        status.font = LauncherFonts.getFont()
        status.bounds = FooterBounds.statusLabelBounds
        backgroundLabel!!.add(status)
        val closeOnLaunch = JCheckBox(
            StringBuilder()
                .append("<html>")
                .append(LauncherPaths.styleContent)
                .append("<div class=\"status_text\" style=\"text-align: center;\">Close on launch</div></html>")
                .toString()
        )
        closeOnLaunch.bounds = FooterBounds.closeOnLaunchBounds
        closeOnLaunch.horizontalTextPosition = SwingConstants.LEFT
        closeOnLaunch.isOpaque = false
        closeOnLaunch.background = Color(0, 0, 0, 0)
        closeOnLaunch.isFocusable = false
        // The listener is registered before setSelected(true), so the change from unselected to
        // selected fires it and writes true to CLOSE_ON_CLIENT_LAUNCH every time this method runs.
        closeOnLaunch.addItemListener { LauncherProperty.CLOSE_ON_CLIENT_LAUNCH.set(closeOnLaunch.isSelected) }
        closeOnLaunch.isEnabled = false
        closeOnLaunch.isSelected = true
        closeOnLaunch.toolTipText = "Currently disabled"
        // The box is disabled and hidden, so the user cannot change that value from this screen.
        closeOnLaunch.isVisible = false
        closeOnLaunchBox = closeOnLaunch
        backgroundLabel!!.add(closeOnLaunchBox)
        // The 0..100 range matches the values that propertyChange passes through.
        val progress = JProgressBar(0, 100)
        progressBar = progress
        progressBar!!.bounds = FooterBounds.progressBarBounds
        progress.setUI(ImageProgressBarUI())
        progressBar!!.isVisible = false
        backgroundLabel!!.add(progress)
        // The button's "play" command comes back to actionPerformed, which starts the client.
        val playBtn = ThemedButton(this, "play", FooterBounds.playPosition)
        playButton = playBtn
        backgroundLabel!!.add(playBtn)
        // Links in the footer open in the system browser like the links in the news panes.
        val footer = UpdateLinkPane()
        footer.isEditable = false
        footer.isOpaque = false
        footer.highlighter = null
        footer.dragEnabled = false
        footer.isRequestFocusEnabled = false
        footer.bounds = FooterBounds.updateLinkBounds
        footer.addHyperlinkListener { hle ->
            if (hle.eventType == HyperlinkEvent.EventType.ACTIVATED) openUrl(hle.url.toString())
        }
        footerPane = footer
        backgroundLabel!!.add(footer)
    }


    /**
     * Pressing and dragging the background moves the borderless window. The listeners belong to
     * the current label, so this is called again after every screen swap.
     */
    fun attachMouseListeners() {
        backgroundLabel!!.addMouseListener(FramePressListener(this))
        backgroundLabel!!.addMouseMotionListener(FrameDragListener(this))
    }

    /**
     * Handles the action commands of the buttons; unknown commands are only logged. "close" posts
     * WINDOW_CLOSING, so it goes through the same window-closing handling as any
     * other close request.
     */
    override fun actionPerformed(actionEvent: ActionEvent) {
        val command = actionEvent.actionCommand
        // Every command is logged before it is dispatched, including unknown ones.
        logger.info(TextSupplier(command))
        when (command) {
            "play" -> {
                // The client runs in this JVM only when the system property is exactly "true";
                // otherwise a new java process is started.
                val inJvm = "true" == System.getProperty("garravia.launcher.nojvm")
                // This runs before either launch path. The single-instance lock is released and
                // the frame disposed even when the launch below fails, so a failed launch leaves
                // no launcher window, only an error message.
                SingleInstanceLock.close()
                // The children are removed and the frame hidden and disposed before launching, so
                // no launcher window stays open during either launch path.
                contentPane.removeAll()
                isVisible = false
                dispose()
                // Run the client inside this JVM instead of starting a new java process
                if (inJvm) {
                    try {
                        logger.info(InJvmLaunchMessage)
                        // The client jar is the only entry on the class path.
                        val urls = arrayOf(LauncherPaths.clientFile.toUri().toURL())
                        // A null parent delegates to the bootstrap loader alone, so client classes
                        // resolve from the client jar and not from the launcher's class path.
                        val classLoader = URLClassLoader(urls, null)
                        // Swing reads the "ClassLoader" UI default when loading UI delegate
                        // classes, so the client's look-and-feel classes are found through the
                        // client's loader.
                        UIManager.put("ClassLoader", classLoader)
                        // The client starts on its own named thread, and this handler returns
                        // without waiting for it.
                        val clientThread = RuneLiteStarter(classLoader)
                        clientThread.setName("Lumora")
                        clientThread.start()
                    } catch (ex: Exception) {
                        logger.error("Failed to launch client", ex)
                        JOptionPane.showMessageDialog(null, "Failed to launch client: ${ex.message}", "Error", JOptionPane.ERROR_MESSAGE)
                    }
                    // This return keeps the in-JVM launch from falling through to the forked
                    // launch below.
                    return
                }
                try {
                    logger.info(ForkedLaunchMessage)

                    // The executable is looked for under the running JVM's java.home: bin/java.exe
                    // first, then bin/java. Its absolute path becomes the first command element.
                    val java: String = try {
                        val javaHome = Paths.get(System.getProperty("java.home"))
                        if (!Files.exists(javaHome)) throw FileNotFoundException(
                            "JAVA_HOME is not set correctly! directory \"$javaHome\" does not exist.")
                        var javaExe = Paths.get(javaHome.toString(), "bin", "java.exe")
                        if (!Files.exists(javaExe)) javaExe = Paths.get(javaHome.toString(), "bin", "java")
                        if (!Files.exists(javaExe)) throw FileNotFoundException("java executable not found in directory \"${javaExe.parent}\"")
                        javaExe.toAbsolutePath().toString()
                    } catch (e: FileNotFoundException) {
                        logger.error("Unable to find java executable", e)
                        // The frame is already disposed here, so a missing executable is shown in
                        // a message of its own.
                        JOptionPane.showMessageDialog(null, e.message, "Error", JOptionPane.ERROR_MESSAGE)
                        return
                    }
                    // The command is the java path, "-cp" with the client jar, the JVM arguments
                    // for this Java version, and then the client's main class.
                    val cmd: MutableList<String> = ArrayList()
                    cmd.add(java)
                    cmd.add("-cp")
                    cmd.add(LauncherPaths.clientFile.toString())
                    val version: String = System.getProperty("java.version")
                    val jvmUserArgs: List<String>
                    // Java 8 and older report versions such as "1.8.0_292" and get
                    // clientJvmArguments. Versions such as "11.0.2" or "17" get
                    // clientJvm9Arguments.
                    if (version.startsWith("1.")) {
                        logger.info(LegacyJvmArgsMessage)
                        jvmUserArgs = Launcher.bootstrap.clientJvmArguments
                    } else {
                        logger.info(ModernJvmArgsMessage)
                        jvmUserArgs = Launcher.bootstrap.clientJvm9Arguments
                    }
                    cmd.addAll(jvmUserArgs)
                    cmd.add("net.runelite.client.RuneLite")
                    logger.info("Running {}", cmd)
                    val pb = ProcessBuilder(*cmd.toTypedArray())
                    // Standard error is merged into standard output, so the discard below applies
                    // to both streams.
                    pb.redirectErrorStream(true)
                    // Nothing reads the client's output, so it is discarded rather than left to
                    // fill a pipe and block the client.
                    pb.redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    // The process is started and not waited for; its exit code is never read.
                    pb.start()
                } catch (ex: Exception) {
                    logger.error("Failed to launch client", ex)
                    JOptionPane.showMessageDialog(null, "Failed to launch client: ${ex.message}", "Error", JOptionPane.ERROR_MESSAGE)
                }
            }
            "close" -> dispatchEvent(WindowEvent(this, WindowEvent.WINDOW_CLOSING))
            "minimize" -> this.state = ICONIFIED
            "debug" -> {
                // Build the debug screen only once, on the event thread like any Swing component
                if (backgroundImage == null) {
                    // Built only on the first "debug" command. The three buttons, the blurred
                    // backdrop and the preview checkbox are created once and reused on later
                    // visits.
                    val initTasks: MutableList<Callable<Any>> = ArrayList()
                    initTasks.add(Callable<Any> { debugCloseButton = ThemedButton(this@LauncherFrame, "debug_close", DebugScreenBounds.closePosition); Unit })
                    initTasks.add(Callable<Any> { deleteCacheButton = ThemedButton(this@LauncherFrame, "delete_cache", DebugScreenBounds.deleteCachePosition); Unit })
                    initTasks.add(Callable<Any> { logLocationButton = ThemedButton(this@LauncherFrame, "log_location", DebugScreenBounds.logLocationPosition); Unit })
                    initTasks.add(Callable<Any> {
                        // Snapshot of the current screen for the blurred backdrop. It must be
                        // painted before contentPane.removeAll below; the tasks all run before it,
                        // which keeps that order.
                        val bounds = this@LauncherFrame.bounds
                        val image = BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB)
                        // The frame paints itself into the ARGB image, capturing the main screen
                        // as it looks at this moment.
                        this@LauncherFrame.paint(image.graphics)
                        // The blur writes into an RGB image, so the backdrop has no alpha channel.
                        val blurEffect = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
                        // GaussianFilter.filter returns the destination image, so backgroundImage
                        // becomes the blurred copy of the snapshot.
                        backgroundImage = GaussianFilter(8.5f).filter(image, blurEffect)
                        try {
                            val backgroundGraphics = backgroundImage!!.createGraphics()
                            val backgroundImg = ImageIO.read(javaClass.getResource("/themes/default/debug_background.png"))
                            // If the overlay cannot be read, the blurred snapshot is used without it.
                            backgroundGraphics.drawImage(backgroundImg, DebugScreenBounds.overlayPosition.x, DebugScreenBounds.overlayPosition.y, null)
                            backgroundGraphics.dispose()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // The icon wraps the finished backdrop and becomes the debug screen's
                        // background label.
                        debugBackgroundIcon = ImageIcon(backgroundImage)
                        Unit
                    })
                    initTasks.add(Callable<Any> {
                        val previewBox = JCheckBox(StringBuilder().append("<html>")
                                .append(LauncherPaths.styleContent)
                                .append("<div style=\"text-align: center;\">Preview client builds</div></html>")
                                .toString())
                        previewBox.bounds = DebugScreenBounds.previewBuildsBounds
                        previewBox.isOpaque = false
                        previewBox.background = Color(0, 0, 0, 0)
                        previewBox.isFocusable = false
                        // The box starts from the stored PREVIEW_CLIENT_BUILDS value; any text
                        // other than "true" (ignoring case) leaves it unselected.
                        previewBox.isSelected = java.lang.Boolean.parseBoolean(
                            LauncherUtils.getPropertyValue(LauncherProperty.PREVIEW_CLIENT_BUILDS))
                        // Each toggle stores the new value and shows the restart notice, since the
                        // setting is not applied while the launcher is running.
                        previewBox.addItemListener {
                            LauncherProperty.PREVIEW_CLIENT_BUILDS.set(previewBox.isSelected)
                            JOptionPane.showMessageDialog(this@LauncherFrame, "Launcher must be restarted to take effect")
                        }
                        previewBox.toolTipText = "Restart launcher to enable preview client builds"
                        previewBuildsBox = previewBox
                        Unit
                    })
                    // The tasks run one after another on this thread; an exception in one ends the
                    // command.
                    initTasks.forEach { it.call() }
                }
                // The main screen's children stay referenced by their fields, so "debug_close" can
                // restore them.
                contentPane.removeAll()
                backgroundLabel = JLabel(debugBackgroundIcon)
                backgroundLabel!!.layout = null
                add(backgroundLabel)
                backgroundLabel!!.add(debugCloseButton)
                backgroundLabel!!.add(deleteCacheButton)
                backgroundLabel!!.add(logLocationButton)
                backgroundLabel!!.add(previewBuildsBox)
                attachMouseListeners()
                // pack() sizes the frame to the new label's icon.
                pack()
                repaint()
            }
            "discord" -> openUrl(Launcher.bootstrap.urls.getValue(command))
            "debug_close" -> {
                // A fresh main-screen label is built and the stored components are re-added. In
                // Swing, components added earlier are painted above those added later.
                contentPane.removeAll()
                backgroundLabel = JLabel(ImageIcon(javaClass.getResource("/themes/default/background.png")))
                backgroundLabel!!.layout = null
                add(backgroundLabel)
                backgroundLabel!!.add(statusLabel)
                backgroundLabel!!.add(closeOnLaunchBox)
                backgroundLabel!!.add(progressBar)
                backgroundLabel!!.add(storeButton)
                backgroundLabel!!.add(communityButton)
                backgroundLabel!!.add(minimizeButton)
                backgroundLabel!!.add(debugButton)
                backgroundLabel!!.add(discordButton)
                backgroundLabel!!.add(supportButton)
                backgroundLabel!!.add(voteButton)
                backgroundLabel!!.add(hiscoresButton)
                backgroundLabel!!.add(closeButton)
                backgroundLabel!!.add(scroller)
                backgroundLabel!!.add(newsPanel)
                backgroundLabel!!.add(playButton)
                backgroundLabel!!.add(footerPane)
                // The new label needs its own press and drag listeners before the window can be
                // moved again.
                attachMouseListeners()
                pack()
                repaint()
            }
            "store" -> openUrl(Launcher.bootstrap.urls.getValue(command))
            "community" -> openUrl(Launcher.bootstrap.urls.getValue(command))
            "hiscores" -> openUrl(Launcher.bootstrap.urls.getValue(command))
            "support" -> openUrl(Launcher.bootstrap.urls.getValue(command))
            "vote" -> openUrl(Launcher.bootstrap.urls.getValue(command))
            "delete_cache" -> {
                try {
                    // DirectoryDeleter is applied to every entry while the cache directory tree is
                    // walked.
                    Files.walkFileTree(LauncherPaths.cacheDir, DirectoryDeleter())
                    JOptionPane.showMessageDialog(
                        this,
                        "Successfully deleted cache.\nPlease restart the launcher.",
                        "Success",
                        JOptionPane.PLAIN_MESSAGE
                    )
                    // Both outcomes end the process with status -1, but only after the user
                    // dismisses the dialog.
                    exitProcess(-1)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    JOptionPane.showMessageDialog(
                        this,
                        StringBuilder().append("Could not delete cache!\n").append(exception.message).toString(),
                        "Error",
                        JOptionPane.ERROR_MESSAGE
                    )
                    exitProcess(-1)
                }
            }
            "log_location" -> try {
                val desktop = Desktop.getDesktop()
                // Opens the logs directory in the desktop's file manager. Only an IOException is
                // caught here; it is printed and the screen stays as it is.
                desktop.open(File(LauncherPaths.logsDir.toUri()))
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            else -> {
                logger.info(UnknownCommandMessage(command))
            }
        }
    }

    /**
     * Only the "progress" property is handled; its new value must be an Int and is copied to the
     * bar.
     */
    override fun propertyChange(evt: PropertyChangeEvent) {
        if (evt.propertyName == "progress") {
            val progress = evt.newValue as Int
            progressBar!!.value = progress
        }
    }

    companion object {
        /**
         * Measures with the launcher font rather than the pane's own font, and ignores leading and
         * trailing spaces.
         */
        private fun measureTextWidth(txt: String, comp: JEditorPane): Int {
            return SwingUtilities.computeStringWidth(comp.getFontMetrics(LauncherFonts.getFont()), txt.trim())
        }

        /**
         * The text is parsed as a URL first and then converted to a URI; if either step fails, the
         * stack trace is printed and nothing opens.
         */
        private fun openUrl(url: String) {
            try {
                browseUri(URL(url).toURI())
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            } catch (linkError: MalformedURLException) {
                linkError.printStackTrace()
            }
        }

        /**
         * Does nothing when the platform has no Desktop or the Desktop cannot browse; errors from
         * browse are printed and not rethrown.
         */
        private fun browseUri(uri: URI) {
            var desktop: Desktop? = null
            if (Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop()
            }
            if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                try {
                    desktop.browse(uri)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

        /**
         * Passed to confirmOnClose in init as the action that releases the single-instance lock.
         */
        private fun releaseResources() {
            SingleInstanceLock.close()
        }
    }
}
