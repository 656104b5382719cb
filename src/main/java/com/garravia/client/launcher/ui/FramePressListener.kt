/*
 * Records each mouse press point in frame.dragOrigin, where FrameDragListener reads it to move the
 * frame.
 */
package com.garravia.client.launcher.ui

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

class FramePressListener(private val frame: LauncherFrame) : MouseAdapter() {

    override fun mousePressed(e: MouseEvent) {
        frame.dragOrigin = e.point

        frame.getComponentAt(frame.dragOrigin!!)
    }
}
