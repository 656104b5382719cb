/*
 * Function object giving a "no command" message that names its text.
 */
package com.garravia.client.launcher.ui

internal class UnknownCommandMessage(val text: String) : () -> String {
    override fun invoke() = "no command: $text"
}
