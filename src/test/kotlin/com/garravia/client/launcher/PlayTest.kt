/*
 * Compiles a tiny class with the system Java compiler, packs it as the client jar, serves a
 * bootstrap carrying the given JVM arguments, and clicks Play on a controls-only frame. The class
 * writes its class path and JVM input arguments to the file named by client.out, which each test
 * waits for.
 */
package com.garravia.client.launcher

import com.garravia.client.launcher.util.LauncherPaths
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import javax.swing.SwingUtilities
import javax.tools.ToolProvider

/** Presses Play on a frame whose client file is a jar built here, with a main that reports how it was started. */
class PlayTest {
    @TempDir
    lateinit var dir: File

    private fun play(jvmArguments: String) {
        val source = File(dir, "net/runelite/client/RuneLite.java")
        source.parentFile.mkdirs()
        source.writeText("""package net.runelite.client;
            public class RuneLite {
                public static void main(String[] args) throws Exception {
                    System.out.print("x".repeat(Integer.getInteger("client.noise", 0)));
                    java.nio.file.Files.writeString(java.nio.file.Path.of(System.getProperty("client.out")),
                        System.getProperty("java.class.path") + " " + java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
                }
            }""")
        // With no output folder javac writes the class file beside its source, where the jar step
        // reads it.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, source.path)
        LauncherPaths.clientFile.toFile().parentFile.mkdirs()
        JarOutputStream(LauncherPaths.clientFile.toFile().outputStream()).use {
            it.putNextEntry(ZipEntry("net/runelite/client/RuneLite.class"))
            it.write(File(dir, "net/runelite/client/RuneLite.class").readBytes())
        }
        // The server is closed once the bootstrap is fetched, so Play works only from what that
        // fetch kept.
        LocalServer().use { server ->
            server.files["/bootstrap.json"] = bootstrapJson(server.url("/news.xml"), jvmArguments)
            Launcher.fetchBootstrap(server.url("/bootstrap.json"))
        }
        SwingUtilities.invokeAndWait { controlsFrame().playButton!!.doClick() }
    }

    @Test
    fun `play starts the client jar in a new JVM with the bootstrap's JVM arguments`() {
        val out = File(dir, "forked.out")
        // more output than a pipe holds, which nothing reads
        play("\"-Dclient.out=$out\", \"-Dgarravia.test=arrived\", \"-Dclient.noise=200000\"")
        await(what = "forked client") { out.exists() && out.length() > 0 }
        val report = out.readText()
        // The report starts with the class path, which must be the client jar alone.
        assertTrue(report.startsWith(LauncherPaths.clientFile.toString() + " "), report)
        assertTrue("-Dgarravia.test=arrived" in report, report)
    }

    @Test
    fun `play with nojvm loads the client class from the jar inside this JVM`() {
        val out = File(dir, "in-jvm.out")
        // The in-JVM run gets no bootstrap arguments, so client.out comes from this JVM's own
        // properties.
        System.setProperty("client.out", out.path)
        System.setProperty("garravia.launcher.nojvm", "true")
        try {
            play("")
            await(what = "client in this JVM") { out.exists() && out.length() > 0 }
        } finally {
            // Cleared so other tests do not inherit the in-JVM mode.
            System.clearProperty("garravia.launcher.nojvm")
        }
    }
}
