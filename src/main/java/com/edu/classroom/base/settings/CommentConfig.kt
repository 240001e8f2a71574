/*
 * Holds a comment message cap and the ASR switch, overwritten from JSON by parse.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class CommentConfig {
    var maxCommentMsgs = 1500
    var asrEnable = true // 语音识别开关

    /**
     * Missing keys in valid JSON give 0 and false, so "{}" sets maxCommentMsgs to 0. Unparsable
     * input leaves both unchanged.
     */
    fun parse(config: String?): CommentConfig {
        try {
            val json = JSONObject(config)
            maxCommentMsgs = json.optInt("max_comment_msgs")
            asrEnable = json.optBoolean("asr_enable")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }
}
