package com.bytedance.em.lib.answer.keyboard.keyboard.morekeys

import android.view.ViewGroup
import com.bytedance.em.lib.answer.keyboard.keyboard.Key

/**
 * Connects a popup of extra keys to the pointer that opened it. PointerTracker asks a Listener to
 * create the panel. It then feeds the panel down, move and up events and tells it to dismiss. The
 * panel reports back through the Listener's selection, exit and dismiss callbacks.
 */
interface MoreKeysPanel {

    interface Listener {
        fun onKeySelected(key: Key)
        fun onKeyExited()
        fun onDismissRequested()
        /**
         * The returned panel becomes the tracker's target for all later moves and the final up.
         */
        fun createPanel(key: Key, tracker: PointerTracker): MoreKeysPanel
        fun onPanelReady(panel: MoreKeysPanel)
    }

    /**
     * Coordinates reach these methods already shifted by toLocalX and toLocalY on the tracker
     * side.
     */
    fun onPointerDown(x: Int, y: Int, id: Int, downTime: Long)
    fun onPointerMove(x: Int, y: Int, id: Int, downTime: Long)
    fun onPointerUp(x: Int, y: Int, id: Int, downTime: Long)

    fun toLocalX(x: Int): Int
    fun toLocalY(y: Int): Int
    //   Input x and y coordinate, and gives corresponding coordinate to this panel.
    fun dismiss()
    fun attachTo(parentView: ViewGroup)
    fun detach()
    fun isAttached(): Boolean
}
