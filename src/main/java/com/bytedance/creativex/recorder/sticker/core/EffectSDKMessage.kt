package com.bytedance.creativex.recorder.sticker.core

/**
 * 特效SDK的消息内容
 */
data class EffectSDKMessage(
    /**
     * 消息类型
     */
    val messageType: Int,
    val arg1: Int,
    val arg2: Int,
    val arg3: String?
)
