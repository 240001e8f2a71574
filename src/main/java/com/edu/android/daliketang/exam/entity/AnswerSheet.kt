/*
 * An exam paper page that carries no data of its own and reports ANSWER_SHEET as its page type.
 */
package com.edu.android.daliketang.exam.entity

import com.meituan.robust.ChangeQuickRedirect

class AnswerSheet : ExamPaperPage {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getPageType(): ExamPageType {
        return ExamPageType.ANSWER_SHEET
    }
}
