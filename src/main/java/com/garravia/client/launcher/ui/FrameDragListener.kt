/*
 * Moves the frame during a drag, using the press point that FramePressListener stores in
 * frame.dragOrigin, so a press must come before any drag.
 */
package com.garravia.client.launcher.ui

import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter

class FrameDragListener(private val frame: LauncherFrame) : MouseMotionAdapter() {

    override fun mouseDragged(e: MouseEvent) {
        val x = frame.dragOrigin!!.x
        val y = frame.dragOrigin!!.y

        if (x < 0 || x > frame.backgroundLabel!!.width)
            return
        if (y < 0 || y > frame.backgroundLabel!!.height)
            return

        val current = frame.location
        // The current terms cancel, so dx is e.x minus the press x; pressing at 10 and dragging to
        // 25 moves the frame 15 right.
        val dx = current.x + e.x - ( current.x + frame.dragOrigin!!.x )
        val dy = current.y + e.y - ( current.y + frame.dragOrigin!!.y )
        frame.setLocation(current.x + dx, current.y + dy)
    }


}
