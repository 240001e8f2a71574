/*
 * Holds the doodle editing switch and the shared brush width and color, and forwards action and
 * enable-state events to one ActionListener. setSendBridge must run before setEditable, which
 * reads the lateinit bridge. The local flag starts from the bridge's data.enabled and afterwards
 * changes only through updateEnabled, which also notifies the listener.
 */
package com.edu.classroom.doodle.controller

import com.edu.classroom.doodle.listener.ActionListener
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.doodle.contract.DoodleOperationSink
import com.edu.classroom.doodle.model.DoodleConfig as BrushConfig
import edu.drariza.board.ActionType

/**
 * manage doodle draw listener, doodle status, enable or disabled, etc
 */
class DoodleDrawController : DoodleConfig {

    private var enabled: Boolean = false

    private lateinit var sendBridge: DoodleOperationSink

    private var listener: ActionListener? = null

    fun setSendBridge(sendBridge: DoodleOperationSink) {
        this.sendBridge = sendBridge
        enabled = sendBridge.data.enabled
    }

    override fun setEditable(enabled: Boolean): Boolean {
        // Returns false without writing when the bridge reports ready; neither path touches the
        // local flag or calls the listener.
        if (sendBridge.isReady) return false
        sendBridge.data.enabled = enabled
        return true
    }

    override fun setStateListener(listener: ActionListener) {
        this.listener = listener
        // The new listener immediately receives the current state.
        listener.onEnabledChanged(enabled)
    }

    override fun setStrokeWidth(scale: Float) {
        // Zero or negative widths are ignored.
        if (scale <= 0) return
        BrushConfig.get().scale = scale
    }

    override fun setColor(color: Int) {
        BrushConfig.get().color = color.colorToHex()
    }

    fun notifyAction(actionType: ActionType, enabled: Boolean) {
        listener?.onAction(actionType, enabled)
    }

    fun updateEnabled(enabled: Boolean) {
        this.enabled = enabled
        listener?.onEnabledChanged(enabled)
    }

    private fun Int.colorToHex(): String {
        // Drops the alpha byte and pads to six uppercase hex digits, so 0xFF0A0B0C gives "0A0B0C".
        return String.format("%06X", this and 0xFFFFFF)
    }
}
