/*
 * One pager page: a question, one of its content URL entries, and that entry's index in the
 * question's list. toString labels the item QuizPageItemData.
 */
package com.edu.classroom.quiz.ui.normal.view.viewpager

import com.edu.classroom.quiz.api.model.QuizQuestionInfo

data class QuizPageItem(
        val questionInfo: QuizQuestionInfo? = null,
        val urlInfo: QuizQuestionInfo.ContentUrlInfo? = null,
        val questionPageIndex: Int = 0
) {
    override fun toString(): String =
            "QuizPageItemData(questionInfo=$questionInfo, urlInfo=$urlInfo, questionPageIndex=$questionPageIndex)"
}
