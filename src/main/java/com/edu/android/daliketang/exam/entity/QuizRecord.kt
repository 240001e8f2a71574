/*
 * Describes one quiz question as parsed by Gson: its JSON tree, its metadata and source, its page
 * layout, and URL lists for its content and explanation.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.QuestionMeta2
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.QuestionSource
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * Only indexId is mutable, so a question's number can be reassigned after parsing.
 * contentUrlInfos, interactiveQuizAnswers and roomScreenStyle may be null.
 */
class QuizRecord(
    /** 题目的json树*/
    @SerializedName("ques_tree") val questionNode: QuestionNode,
    /** 题目的元信息 */
    @SerializedName("ques_meta") val questionMeta: QuestionMeta2,
    /** 题目描述的图片url和pdf url */
    @SerializedName("content_url_infos") val contentUrlInfos: List<UrlInfo>?,
    /** 题目来源*/
    @SerializedName("question_source") @QuestionSource val questionSource: Int,
    /** 题目讲解*/
    @SerializedName("hint_url_infos") val interactiveQuizAnswers: List<UrlInfo>?,
    /** 当前答题页面的展示类型*/
    @SerializedName("room_screen_type") val roomScreenStyle: RoomScreenType?,
    /*
    题目序号
     */
    var indexId: Int
) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
