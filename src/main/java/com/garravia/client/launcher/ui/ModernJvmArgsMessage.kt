/*
 * Callable with no arguments, it returns one unchanging message string each time.
 */
package com.garravia.client.launcher.ui

internal object ModernJvmArgsMessage : () -> Any {
    override fun invoke() = "Using the Java 9+ client JVM arguments"
}
