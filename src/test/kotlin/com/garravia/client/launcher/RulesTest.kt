/*
 * Checks rules that need no server: the wording of timeAgo and formatDuration, the hex form of
 * file digests, and null results for missing configuration entries.
 */
package com.garravia.client.launcher

import com.garravia.client.launcher.config.ConfigKey
import com.garravia.client.launcher.config.Configuration
import com.garravia.client.launcher.util.LauncherPaths
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.security.MessageDigest
import java.time.Instant

class RulesTest {
    /**
     * Units in seconds; a month counts 30 days and a year 12 months, the lengths the expectations
     * below assume.
     */
    private val minute = 60L
    private val hour = 60 * minute
    private val day = 24 * hour
    private val month = 30 * day
    private val year = 12 * month

    @Test
    fun `timeAgo names the largest unit with the next, in singular forms for one`() {
        fun ago(seconds: Long) = LauncherPaths.timeAgo(Instant.now().minusSeconds(seconds))
        assertEquals("a minute ago", ago(minute))
        assertEquals("3 minutes ago", ago(3 * minute))
        assertEquals("an hour and 5 minutes ago", ago(hour + 5 * minute))
        assertEquals("a day and an hour ago", ago(day + hour))
        assertEquals("2 days and 3 hours ago", ago(2 * day + 3 * hour))
        // At 5 days the hours are dropped, though at 2 days they still show.
        assertEquals("5 days ago", ago(5 * day + 3 * hour))
        assertEquals("a month and a day ago", ago(month + day))
        assertEquals("2 years and 3 months ago", ago(2 * year + 3 * month))
        assertEquals("a year ago", ago(year))
    }

    @Test
    fun `formatDuration names the largest unit with the next, in singular forms for one`() {
        // Under a minute the text is prefixed with "about".
        assertEquals("about a second", LauncherPaths.formatDuration(1))
        assertEquals("about 42 seconds", LauncherPaths.formatDuration(42))
        assertEquals("a minute", LauncherPaths.formatDuration(minute))
        assertEquals("2 minutes and 5 seconds", LauncherPaths.formatDuration(2 * minute + 5))
        assertEquals("an hour and 2 minutes", LauncherPaths.formatDuration(hour + 2 * minute))
        assertEquals("a day and 2 hours", LauncherPaths.formatDuration(day + 2 * hour))
        assertEquals("2 months and a day", LauncherPaths.formatDuration(2 * month + day))
        assertEquals("a year and a month", LauncherPaths.formatDuration(year + month))
    }

    @Test
    fun `digestFile keeps the leading zero of each byte`(@TempDir dir: File) {
        val file = File(dir, "empty").apply { writeBytes(ByteArray(0)) }
        // The SHA-1 of empty input holds bytes below 0x10, such as 0d and 09, so each must print
        // as two digits for 40 characters in all.
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", LauncherUtils.digestFile(MessageDigest.getInstance("SHA-1"), file))
    }

    @Test
    fun `a missing configuration key gives null`() {
        // Neither map holds a checksum or download link, so both lookups miss.
        val configuration = Configuration(mapOf("version" to "1"), mapOf())
        assertNull(configuration.getValue(ConfigKey.CLIENT, "checksum"))
        assertNull(configuration.downloadLink(ConfigKey.LAUNCHER))
    }
}
