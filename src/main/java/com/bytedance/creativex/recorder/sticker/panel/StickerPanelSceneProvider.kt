/*
 * Contract for anything that creates a StickerPanelScene on request.
 */
package com.bytedance.creativex.recorder.sticker.panel

interface StickerPanelSceneProvider {
    fun createScene(): StickerPanelScene
}
