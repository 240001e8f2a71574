/*
 * Gson-mapped question metadata: id, name, play count, image list and optional audio.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

/**
 * 题目元信息
 */
class QuestionMeta2 {
    @SerializedName("ques_id")
    var quesId: String = ""
        private set

    @SerializedName("play_times")
    var playTimes: Int = 0
        private set

    @SerializedName("ques_name")
    var quesName: String = ""
        private set

    /**
     * Starts as an empty list.
     */
    @SerializedName("images")
    var images: MutableList<String> = mutableListOf()
        private set

    /**
     * Null when there is no audio.
     */
    @SerializedName("audio")
    var audio: String? = null
        private set
}
