/*
 * A sticker logic component that passes null for both parent arguments, and whose override returns
 * the lateinit api field.
 */
package com.ss.android.ugc.gamora.recorder.sticker.core

import com.bytedance.als.Dependencies

@Dependencies
class DefaultStickerLogicComponent
protected constructor() : StickerCoreLogicComponent(null, null) {
    private lateinit var api: StickerApiComponent

    override fun a(): StickerApiComponent {
        return api
    }
}
