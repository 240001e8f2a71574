/*
 * Holds a question's explanation as parsed by Gson: phonetic audio entries, text, images and
 * playback flags, with findPhonetic choosing the audio entry that ExplanationChecker tests.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class Explanation {

    @SerializedName("phonetics")
    var phonetics: List<Phonetic> = emptyList()

    @SerializedName("explain_content")
    var explainContent: String = ""

    // 解析中图片列表
    @SerializedName("img_list")
    var imgList: List<String> = emptyList()

    @SerializedName("next")
    var next: Boolean = false

    @SerializedName("auto_play")
    var autoPlay: Boolean = false

    // 是否已重试：再次未通过时提示继续努力
    @SerializedName("is_retried")
    var isRetried: Boolean = false

    /**
     * 获取语音：优先类型为 2 的，否则取第一个
     */
    fun findPhonetic(): Phonetic? {
        // A patch in changeQuickRedirect can supply the result and skip the body.
        val o = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 18444)
        if (o.isSupported) {
            return o.result as Phonetic?
        }
        // Types [1, 2, 2] give the first type-2 entry, [1, 3] gives the type-1 entry, and an empty
        // list gives null.
        return phonetics.firstOrNull { it.phoneticType == 2 }
            ?: phonetics.firstOrNull()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
