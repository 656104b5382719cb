/*
 * Holds client and launcher string maps read by Gson and looks up entries such as download_link
 * and checksum by ConfigKey, returning null when an entry is absent.
 */
package com.garravia.client.launcher.config

import com.google.gson.annotations.SerializedName

data class Configuration(@SerializedName("client") private val client: Map<String,String>,
                         @SerializedName("launcher") private val launcher: Map<String,String>) {

    fun downloadLink(configEnum: ConfigKey) : String? {
        return getValue(configEnum, "download_link")
    }

    fun checksum(configEnum: ConfigKey) : String? {
        return getValue(configEnum, "checksum")
    }

    /**
     * Map.getValue throws NoSuchElementException for a missing key, so checksum(ConfigKey.CLIENT)
     * with no checksum entry prints a trace and yields null.
     */
    fun getValue(configKey: ConfigKey, key: String) : String? {
        return try {
            when(configKey) {
                ConfigKey.LAUNCHER -> launcher.getValue(key)
                ConfigKey.CLIENT -> client.getValue(key)
                else -> null
            }
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
            null
        }
    }
}
