package com.garravia.client.launcher.config

/**
 * Chooses the "client" or the "launcher" entry of the configuration.
 */
enum class ConfigKey {
    LAUNCHER,
    CLIENT
}
