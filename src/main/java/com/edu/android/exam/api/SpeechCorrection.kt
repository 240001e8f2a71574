/*
 * Holds a speech correction result from the server (level, tips, corrected text and audio URL)
 * plus a local file path that SpeechCorrectionChecker accepts in place of the URL.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

class SpeechCorrection {

    /**
     * 本地路径，不参与序列化
     */
    @Transient
    var localPath: String = ""

    @SerializedName("speech_level")
    var speechLevel: Int = 0

    @SerializedName("corrected_tips")
    var correctedTips: String = ""

    @SerializedName("corrected_content")
    var correctedContent: String = ""

    @SerializedName("audio_url")
    var audioUrl: String = ""

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
