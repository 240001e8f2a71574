/*
 * Lists the states of a speech question: idle, preparing, recording, submitting, and playback of
 * the standard audio, the user's own audio or an effect sound.
 */
package com.edu.android.daliketang.exam.entity

import com.meituan.robust.ChangeQuickRedirect

enum class SpeechStatus {
    IDLE,
    SPEECH_PREPARE, // 准备开始说话
    RECORD, // 说话中
    STANDARD_AUDIO, // 标准音播放中
    SUBMITTING, // 提交中
    MINE_AUDIO, // 自己语音播放中
    EFFECT_SOUND; // 提示音

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
