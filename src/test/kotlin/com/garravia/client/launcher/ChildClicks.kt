package com.garravia.client.launcher

import com.garravia.client.launcher.util.LauncherPaths
import javax.swing.SwingUtilities

/**
 * A child JVM for the jobs that end the process: starts the launcher, waits for its update check,
 * lists the cache, closes and reports every dialog, then presses the buttons named in the arguments.
 */
object ChildClicks {
    @JvmStatic
    fun main(args: Array<String>) {
        com.garravia.client.launcher.main(arrayOf())
        awaitUpdateCheck(Launcher.frame)
        println("CACHE " + LauncherPaths.cacheDir.toFile().list()!!.sorted())
        Thread { while (true) closeDialog(1)?.let { println("DIALOG $it") } }.apply { isDaemon = true }.start()
        for (command in args) SwingUtilities.invokeAndWait { findButton(Launcher.frame, command)!!.doClick() }
    }
}
