/*
 * Each call produces the same message text, with no inputs or state.
 */
package com.garravia.client.launcher.update

internal object NoClientUpdateLog : () -> Any {
    override fun invoke() = "No client update found"
}
