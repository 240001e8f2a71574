package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.ScoreInfo

/**
 * One earlier answer of a primary subjective question in its history list: which answer of how
 * many, its score, and the corrected images.
 */
@SuppressLint("ViewConstructor")
class HistoryAnswerView(context: Context, private val paperListener: SubjectiveQuestionListener) :
    LinearLayout(context) {

    private val titleView = TextView(context)
    private val gridImageView = SubjectiveGridImageView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(gridImageView)
    }

    fun bindCorrectData(index: Int, count: Int, correctData: ScoreInfo) {
        titleView.text = resources.getString(R.string.exam_history_answer_title, index + 1, count, correctData.userScore)
        gridImageView.bindImages(ImageScene.ANSWER, correctData.correctedImages ?: emptyList(), paperListener)
    }
}
