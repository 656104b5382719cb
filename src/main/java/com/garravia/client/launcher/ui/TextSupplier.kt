/*
 * Function object that returns the fixed text it was built with.
 */
package com.garravia.client.launcher.ui

internal class TextSupplier(val text: String) : () -> String {
    override fun invoke() = text
}
