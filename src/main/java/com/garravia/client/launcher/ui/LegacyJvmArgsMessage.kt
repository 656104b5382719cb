/*
 * A stateless function object; each call returns the same message text.
 */
package com.garravia.client.launcher.ui

internal object LegacyJvmArgsMessage : () -> Any {
    override fun invoke() = "Using the Java 8 client JVM arguments"
}
