/*
 * Holds the data for one subjective-question card: an Int type annotated @SubjectiveCardType, plus
 * an optional question, audio view, score info, position, total count and wrong-answer retry
 * count. Each optional field defaults to null, so a card can be built from its type alone.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.daliketang.exam.widget.AbsExamAudioView
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.ScoreInfo
import com.meituan.robust.ChangeQuickRedirect

class SubjectiveCardData(
    @SubjectiveCardType val type: Int,
    val questionNode: QuestionNode? = null,
    val audioView: AbsExamAudioView? = null,
    val correctData: ScoreInfo? = null,
    val index: Int? = null, //第几题
    val count: Int? = null, //总共几题
    val wrongTimes: Int? = null, //错题重答使用
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
