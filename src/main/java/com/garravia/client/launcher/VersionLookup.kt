package com.garravia.client.launcher

/**
 * Reads the launcher version from the Implementation-Version of the jar's manifest; a run from
 * class folders has no manifest and reports "dev".
 */
internal object VersionLookup : () -> String {
    override fun invoke(): String = Launcher::class.java.`package`.implementationVersion ?: "dev"
}
