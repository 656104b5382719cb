/*
 * Reads launcher properties from the shared in-memory map with a default fallback, writes that map
 * back to the properties file, and turns a file's contents into a lowercase hex digest.
 */
package com.garravia.client.launcher

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.Properties

public object LauncherUtils {

    /**
     * Falls back to the property's default, as a string, when its key is absent from the map.
     */
    public fun getPropertyValue(property: LauncherProperty): String =
        LauncherProperty.properties[property.key] as String? ?: property.defaultValue.toString()

    public fun save() {
        LauncherProperty.logger().info { "Saving launcher properties" }
        val properties = Properties()
        for ((key, value) in LauncherProperty.properties) {
            properties.setProperty(key as String, value as String)
        }

        FileOutputStream(
            LauncherProperty.file(),
        ).use { fos ->
            properties.store(
                fos,
                null
            )
        }
    }

    public fun digestFile(digest: MessageDigest, file: File): String {
        // Reads the file in 1024-byte chunks until read returns -1; digest() then resets the
        // digest so the caller can reuse it.
        FileInputStream(file).use { fis ->
            val byteArray = ByteArray(1024)
            var bytesCount = fis.read(byteArray)
            while (bytesCount != -1) {
                digest.update(byteArray, 0, bytesCount)
                bytesCount = fis.read(byteArray)
            }
        }

        val bytes = digest.digest()

        return buildString {
            for (byte in bytes) {
                // Adding 0x100 forces three hex digits so that dropping the first one keeps the
                // leading zero: byte 0x0a gives 266, then "10a", then "0a".
                val bt = ((byte.toInt() and 0xff) + 0x100).toString(16)
                append(bt.substring(1))
            }
        }
    }
}
