package com.bytedance.em.lib.answer.keyboard.handwrite.config

/**
 * The common parameters the host hands the handwriting recogniser: who writes, on which device, and the
 * headers its requests carry.
 */
interface RecognizerConfig {
    fun userId(): Long?
    fun deviceId(): String?
    fun headers(): Map<String, String>?
}
