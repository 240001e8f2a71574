/*
 * Assembles the default sticker logic and exposes the sticker logic host as this component's logic
 * scope, so callers of getComponent receive that host.
 */
package com.bytedance.creativex.recorder.sticker.core

import com.bytedance.creativex.recorder.sticker.logic.StickerLogicHost
import com.bytedance.livedata.Dependencies
import com.bytedance.livedata.LogicScope

/**
 * sticker 模块默认实现的组合逻辑
 *
 * 通过此对象进行内部具体实现类的组装
 */
@Dependencies
class DefaultStickerLogicComponent protected constructor() : StickerCoreLogicComponent(null, null) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException through both
     * getters.
     */
    private lateinit var stickerLogic: StickerLogicHost

    fun getStickerLogic(): StickerLogicHost = stickerLogic

    override fun getComponent(): LogicScope {
        return getStickerLogic()
    }
}
