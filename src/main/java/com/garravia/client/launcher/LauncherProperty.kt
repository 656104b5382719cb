package com.garravia.client.launcher

import com.garravia.client.launcher.util.LauncherPaths
import mu.KotlinLogging
import java.io.File
import java.util.Properties

/**
 * The launcher's settings, kept in launcher.properties beside the cache folder. Every value is
 * stored as its string form.
 */
enum class LauncherProperty(val key: String, val defaultValue: Boolean) {
    SINGLE_LAUNCHER_INSTANCE("single_launcher_instance", true),
    PREVIEW_CLIENT_BUILDS("preview_client_builds", false),
    CLOSE_ON_CLIENT_LAUNCH("close_on_client_launch", false);

    /**
     * Every setting is a boolean, so only "true" and "false" are accepted, in any case.
     */
    fun isValid(value: String) = value.equals("true", true) || value.equals("false", true)

    /**
     * Stores the value and saves every setting to the file at once.
     */
    fun set(value: Any) {
        properties[key] = value.toString()
        LauncherUtils.save()
    }

    companion object {
        private val log = KotlinLogging.logger {}

        val properties = Properties()

        fun all() = values().toList()

        fun file(): File = LauncherPaths.cacheDir.parent.resolve("launcher.properties").toFile()

        fun logger() = log
    }
}
