/*
 * Holds a connection, its input stream, a file name and a content length as public mutable fields.
 */
package com.garravia.client.launcher.ui

import java.io.InputStream
import java.net.HttpURLConnection

class DownloadState {

    @JvmField
    var connection: HttpURLConnection? = null

    @JvmField
    var inputStream: InputStream? = null

    @JvmField
    var fileName: String? = null

    @JvmField
    var contentLength = 0L
}
