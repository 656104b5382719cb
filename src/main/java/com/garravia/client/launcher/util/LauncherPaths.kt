/*
 * Builds the launcher's folder and file paths under the user's home folder once, when the object
 * is first used, and turns counts of seconds into short English phrases. timeAgo measures the
 * seconds between an instant and now, while formatDuration takes a count directly; DownloadWorker
 * uses the latter for its remaining-time text. Both split seconds into 60-second minutes,
 * 60-minute hours, 24-hour days, 30-day months and 12-month years. They name the largest nonzero
 * unit plus at most one smaller one, and fall back to "about a second" when nothing larger
 * applies.
 */
package com.garravia.client.launcher.util

import java.nio.file.Path
import java.nio.file.Paths
import java.time.Instant
import java.util.Calendar

// LauncherPaths object holds the paths that the launcher uses
// it also contains functions for timeAgo and formatDuration which convert times into strings
object LauncherPaths {

    /**
     * Gives the hidden folder name ".garravia", so launcherDir resolves to
     * <home>/.garravia/launcher.
     */
    private val launcherDirName = ".${"Garravia".lowercase()}"
    private val launcherDir = Paths.get(System.getProperty("user.home"), launcherDirName, "launcher")
    /**
     * Cache and logs are sibling folders under launcherDir.
     */
    @JvmStatic
    val cacheDir: Path = Paths.get(launcherDir.toString(), "cache")
    @JvmStatic
    val logsDir: Path = Paths.get(launcherDir.toString(), "logs")

    /**
     * The client jar sits in the cache folder, at <home>/.garravia/launcher/cache/client.jar.
     */
    @JvmStatic
    val clientFile: Path = Paths.get(cacheDir.toString(), "client.jar")

    /**
     * Each read wraps the stored text in a style element, while writes store the raw text, so
     * assigning a read value back nests the tags.
     */
    @JvmStatic
    var styleContent = "error, file not loaded"
        get() = "<style>$field</style>"


    @JvmStatic
    fun timeAgo(instant: Instant): String {
        val timeAgo = StringBuffer()
        // An instant in the future makes this negative, every unit then fails its check, and the
        // result is "about a second ago".
        val duration = Calendar.getInstance().toInstant().epochSecond - instant.epochSecond
        val secondsUnits = duration % 60
        var minutesUnits = (duration / 60)
        val totalHours = (minutesUnits / 60)
        minutesUnits %= 60
        val hoursUnits = totalHours % 24
        val totalDays = totalHours / 24
        val daysUnits = totalDays % 30
        val totalMonths = totalDays / 30
        val monthUnits = totalMonths % 12
        var yearUnits = totalMonths / 12

        // Years wrap at 12 here, so 13 whole years reads as "a year ago".
        yearUnits %= 12

        if (yearUnits > 0) {
            if (yearUnits == 1L) {
                timeAgo.append("a year")
            } else {
                timeAgo.append("$yearUnits years")
            }

            // The smaller unit is added only up to 6 years, 6 months or 3 days, so longer spans
            // show one unit alone.
            if (yearUnits <= 6) {
                if (monthUnits > 0) {
                    if (monthUnits == 1L) {
                        timeAgo.append(" and a month")
                    } else {
                        timeAgo.append(" and $monthUnits months")
                    }
                }
            }
        } else if (monthUnits > 0) {
            if (monthUnits == 1L) {
                timeAgo.append("a month")
            } else {
                timeAgo.append("$monthUnits months")
            }
            if (monthUnits <= 6 && daysUnits > 0) {
                if (daysUnits == 1L) {
                    timeAgo.append(" and a day")
                } else {
                    timeAgo.append(" and $daysUnits days")
                }
            }
        } else if (daysUnits > 0) {
            if (daysUnits == 1L) {
                timeAgo.append("a day")
            } else {
                timeAgo.append("$daysUnits days")
            }
            // For 90061 seconds, totalHours is 25, giving 1 day and 1 hour, so the result is "a
            // day and an hour ago".
            if (daysUnits <= 3 && hoursUnits > 0) {
                if (hoursUnits == 1L) {
                    timeAgo.append(" and an hour")
                } else {
                    timeAgo.append(" and $hoursUnits hours")
                }
            }
        } else if (hoursUnits > 0) {
            if (hoursUnits == 1L) {
                timeAgo.append("an hour")
            } else {
                timeAgo.append("$hoursUnits hours")
            }
            // Minutes and seconds are appended only when greater than 1, so one hour and one
            // minute reads as "an hour ago".
            if (minutesUnits > 1) {
                timeAgo.append(" and $minutesUnits minutes")
            }
        } else if (minutesUnits > 0) {
            if (minutesUnits == 1L) {
                timeAgo.append("a minute")
            } else {
                timeAgo.append("$minutesUnits minutes")
            }
            if (secondsUnits > 1) {
                timeAgo.append(" and $secondsUnits seconds")
            }
        } else if (secondsUnits > 1) {
            timeAgo.append("about $secondsUnits seconds")
        } else {
            timeAgo.append("about a second")
        }

        timeAgo.append(" ago")
        return timeAgo.toString()
    }

    // formats a number of seconds as a readable duration
    @JvmStatic
    fun formatDuration(seconds: Long): String {
        // Each unit is the remainder left after the larger units are split off; 3725 seconds gives
        // 5 seconds, 62 minutes reduced to 2, and 1 hour, so the result is "an hour and 2
        // minutes".
        var duration = seconds
        val timeAgo = StringBuffer()
        var secondsUnits = duration
        // For non-negative input, the guarded modulo gives the same result as a plain remainder.
        if (secondsUnits >= 60) {
            secondsUnits %= 60
        }
        duration /= 60 // to minutes
        var minutesUnits = duration
        if (minutesUnits >= 60) {
            minutesUnits %= 60
        }
        duration /= 60 // to hours
        var hoursUnits = duration
        if (hoursUnits >= 24) {
            hoursUnits %= 24
        }
        duration /= 24 // to days
        var daysUnits = duration
        if (daysUnits >= 30) {
            daysUnits %= 30
        }
        duration /= 30 // to months
        val totalMonths = duration
        var monthUnits = duration
        if (monthUnits >= 12) {
            monthUnits %= 12
        }
        // Years are not wrapped at 12 here, unlike in timeAgo.
        val yearUnits = (totalMonths / 12)
        if (yearUnits > 0) {
            if (yearUnits == 1L) {
                timeAgo.append("a year")
            } else {
                timeAgo.append("$yearUnits years")
            }
            if (yearUnits <= 6) {
                if (monthUnits > 0) {
                    if (monthUnits == 1L) {
                        timeAgo.append(" and a month")
                    } else {
                        timeAgo.append(" and $monthUnits months")
                    }
                }
            }
        } else if (monthUnits > 0) {
            if (monthUnits == 1L) {
                timeAgo.append("a month")
            } else {
                timeAgo.append("$monthUnits months")
            }
            if (monthUnits <= 6 && daysUnits > 0) {
                if (daysUnits == 1L) {
                    timeAgo.append(" and a day")
                } else {
                    timeAgo.append(" and $daysUnits days")
                }
            }
        } else if (daysUnits > 0) {
            if (daysUnits == 1L) {
                timeAgo.append("a day")
            } else {
                timeAgo.append("$daysUnits days")
            }
            if (daysUnits <= 3 && hoursUnits > 0) {
                if (hoursUnits == 1L) {
                    timeAgo.append(" and an hour")
                } else {
                    timeAgo.append(" and $hoursUnits hours")
                }
            }
        } else if (hoursUnits > 0) {
            if (hoursUnits == 1L) {
                timeAgo.append("an hour")
            } else {
                timeAgo.append("$hoursUnits hours")
            }
            if (minutesUnits > 1) {
                timeAgo.append(" and $minutesUnits minutes")
            }
        } else if (minutesUnits > 0) {
            if (minutesUnits == 1L) {
                timeAgo.append("a minute")
            } else {
                timeAgo.append("$minutesUnits minutes")
            }
            if (secondsUnits > 1) {
                timeAgo.append(" and $secondsUnits seconds")
            }
        } else if (secondsUnits > 1) {
            timeAgo.append("about $secondsUnits seconds")
        } else {
            timeAgo.append("about a second")
        }
        // No " ago" suffix is added, and zero or negative input returns "about a second".
        return timeAgo.toString()
    }
}
