/*
 * Gson-mapped content of a question screen: its tree, metadata, content and hint URL lists, source
 * and screen type.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class ExamContent {
    var displayMode = 0
    /**
     * 题目树
     */
    @SerializedName("ques_tree")
    lateinit var quesTree: QuestionNode
        private set

    @SerializedName("ques_meta")
    lateinit var quesMeta: QuestionMeta2
        private set

    @SerializedName("content_url_infos")
    var contentUrlInfos: MutableList<UrlInfo2>? = null
        private set

    @SerializedName("question_source")
    var questionSource: Int = 0
        private set

    @SerializedName("hint_url_infos")
    var hintUrlInfos: MutableList<UrlInfo2>? = null
        private set

    /**
     * 题目屏幕类型
     */
    @SerializedName("room_screen_type")
    var roomScreenType: RoomScreenType? = null
        private set
}
