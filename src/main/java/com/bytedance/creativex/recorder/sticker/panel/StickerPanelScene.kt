/*
 * Contract for a sticker panel that exposes its Scene, binds sticker logic, and shows or dismisses
 * itself.
 */
package com.bytedance.creativex.recorder.sticker.panel

import com.bytedance.creativex.recorder.sticker.logic.StickerLogicHost
import com.bytedance.scene.Scene

interface StickerPanelScene {
    fun getScene(): Scene
    fun bindSticker(stickerLogicHost: StickerLogicHost)
    fun show()
    fun dismiss()
}
