/*
 * Uses a bound local server socket as a lock between processes: the first launcher keeps the
 * socket open while it runs.
 */
package com.garravia.client.launcher

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket

public object SingleInstanceLock {
    /**
     * Stays null when binding failed, so close then has nothing to release.
     */
    private var serverSocket: ServerSocket? = null

    // Binding the local port fails when another launcher instance already holds it.
    public fun isAlreadyRunning(): Boolean {
        return try {
            serverSocket = ServerSocket(54699, 10, InetAddress.getLocalHost())
            false
        } catch (exception: IOException) {
            true
        }
    }

    public fun close() {
        // Returns early unless the single-instance setting is true.
        LauncherUtils.getPropertyValue(LauncherProperty.SINGLE_LAUNCHER_INSTANCE)
            .takeIf { it.toBoolean() }
            ?: return

        serverSocket?.takeUnless(ServerSocket::isClosed)?.close()
    }
}
