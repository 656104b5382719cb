/*
 * Lazily builds the fixed log text for closing the splash screen.
 */
package com.garravia.client.launcher

private object SplashCloseMessage : () -> Any {
    override fun invoke() = "Closing splash screen"
}
