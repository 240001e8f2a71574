/*
 * Models one question page of an exam paper, carrying the question data, exam id, CDN prefix and
 * answer-display flags, and reporting its type through ExamPaperPage. The setters for
 * questionCorrectInfo and mPageType first offer the write to PatchProxy and return without storing
 * when the proxy reports the call as handled. totalCount has no such hook.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.ExamData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

typealias EA_PREFIX_CDN_URL = String

class QuestionPage(
    questionCorrectInfo: ExamData,
    totalCount: Int = 0,
    val examId: String = "",
    val eaCDNPrefix: EA_PREFIX_CDN_URL = "",
    val examType: Int = 0, //试卷类型
    var showAnswer: Boolean,
    var wrongTimes: Int? = null, // 错题重答的页面使用，默认为null
    var wrongAnswerId : String? = null
) : ExamPaperPage {
    var questionCorrectInfo: ExamData = questionCorrectInfo
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 7348).isSupported) return
            field = value
        }

    var totalCount: Int = totalCount

    /**
     * Starts as QUESTION_NORMAL. pageType reads this field on every access, so reassigning it
     * changes the type callers see.
     */
    var mPageType: ExamPageType = ExamPageType.QUESTION_NORMAL
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 7347).isSupported) return
            field = value
        }

    override val pageType: ExamPageType
        get() = mPageType

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
