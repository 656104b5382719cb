/*
 * One shared window size, 1218 wide by 667 high.
 */
package com.garravia.client.launcher.ui

import java.awt.Dimension

object FrameSize {
    @JvmStatic
    val size = Dimension(1218, 667)
}
