package com.bytedance.creativex.recorder.sticker.logic

import com.bytedance.livedata.LogicScope

/**
 * 与贴纸业务相关的组件
 */
interface StickerComponent : LogicScope {

}
