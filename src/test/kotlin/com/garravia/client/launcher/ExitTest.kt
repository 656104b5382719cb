/*
 * Starts the launcher in a child JVM with a temporary home and the stubs hosts file, lets
 * ChildClicks press the named buttons there, and judges the result by exit code and the child's
 * output. press returns both once the child ends, forcing the child down and failing after 90
 * seconds.
 */
package com.garravia.client.launcher

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.concurrent.TimeUnit

/** The buttons that end the launcher, pressed in a child JVM. */
class ExitTest {
    @TempDir
    lateinit var home: File

    private fun press(vararg commands: String): Pair<Int, String> {
        val (process, output) = startChild(home, stubsHosts, ChildClicks::class.java.name, *commands)
        assertTrue(process.waitFor(90, TimeUnit.SECONDS).also { if (!it) process.destroyForcibly() }, "launcher did not exit")
        return process.exitValue() to output.readText()
    }

    @Test
    fun `close exits at once while play is enabled`() {
        val (code, output) = press("close")
        assertEquals(0, code, output)
        assertFalse("DIALOG" in output, output)
    }

    @Test
    fun `delete_cache empties the cache and exits`() {
        val (code, output) = press("debug", "delete_cache")
        assertTrue("CACHE [client.jar, newsfeed]" in output, output)
        assertTrue("DIALOG Success" in output, output)
        // After its success dialog, delete_cache ends the process with status 255, where close
        // ends it with 0.
        assertEquals(255, code, output)
        val cache = File(home, ".garravia/launcher/cache")
        // The cache may be removed whole or left empty; either passes.
        assertTrue(!cache.exists() || cache.list()!!.isEmpty())
    }
}
