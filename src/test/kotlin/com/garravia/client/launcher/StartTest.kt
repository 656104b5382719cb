package com.garravia.client.launcher

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.Properties

/** Runs the launcher's main() twice in child JVMs against the files server stand-in. */
class StartTest {
    @TempDir
    lateinit var home: File

    private fun start(marker: String, hosts: File = stubsHosts): String {
        val (process, output) = startChild(home, hosts, "com.garravia.client.launcher.MainKt")
        try {
            await(60, marker) { marker in output.readText() || !process.isAlive }
            return output.readText()
        } finally {
            process.destroyForcibly().waitFor()
        }
    }

    private fun settings() = Properties().apply { File(home, ".garravia/launcher/launcher.properties").inputStream().use { load(it) } }

    @Test
    fun `first start writes the default settings, the next reads them, and fetches fall back to the mirror`() {
        // The first address is refused (nothing listens on 127.0.0.2), so only the mirror answers;
        // the feed is on the first address too, so this start is ended once both files are in.
        val hosts = File(home, "hosts")
        hosts.writeText("127.0.0.2 files.aurelia.example\n" + stubsHosts.readText().replace(" files.aurelia.example", ""))
        val first = start("Running launch tasks", hosts)
        assertTrue("Failed to fetch bootstrap, trying backup" in first, first)
        assertTrue("Failed to fetch configuration, trying backup" in first, first)
        assertTrue("Running launch tasks" in first, first)
        assertEquals(LauncherProperty.all().map { it.key }.toSet(), settings().keys)
        assertEquals("true", settings().getProperty("single_launcher_instance"))
        assertEquals("false", settings().getProperty("preview_client_builds"))

        val file = File(home, ".garravia/launcher/launcher.properties")
        file.writeText("preview_client_builds=true\nsingle_launcher_instance=maybe\n")
        // The frame saves the settings in memory once its controls are built.
        val second = start("Latest launcher version")
        assertTrue("Preview client builds enabled" in second, second)
        assertTrue("Property 'single_launcher_instance' invalid or missing" in second, second)
        assertFalse("Property 'preview_client_builds' invalid" in second, second)
        await(10, "settings saved") { "single_launcher_instance=true" in file.readText() }
    }
}
