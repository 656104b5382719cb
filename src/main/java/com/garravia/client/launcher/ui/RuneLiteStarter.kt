/*
 * On its own thread, loads net.runelite.client.RuneLite through the given class loader and invokes
 * its static main; any exception is printed.
 */
package com.garravia.client.launcher.ui

import java.net.URLClassLoader

class RuneLiteStarter(private val loader: URLClassLoader) : Thread() {

    override fun run() {
        try {
            val classToLoad = loader.loadClass("net.runelite.client.RuneLite")
            val method = classToLoad.getMethod("main", Array<String>::class.java)
            // The spread passes exactly one argument, an empty String array, to main.
            val params = arrayOfNulls<Any>(1)
            params[0] = arrayOfNulls<String>(0)
            method.invoke(null, *params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
