package com.garravia.client.launcher.update

import com.garravia.client.launcher.LauncherUtils
import java.io.File
import java.security.MessageDigest

enum class ChecksumAlgorithm(private val algorithm: String) {
    SHA1("SHA-1");

    /**
     * Lower-case hex digest of the file; a missing file throws FileNotFoundException.
     */
    fun checksum(file: File): String = LauncherUtils.digestFile(MessageDigest.getInstance(algorithm), file)
}
