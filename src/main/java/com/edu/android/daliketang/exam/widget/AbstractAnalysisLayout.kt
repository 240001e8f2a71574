/*
 * Base layout for question views that keeps the bound question node, the show-answer flag and the
 * listener, and shows an analysis view only while answers are shown. bindQuestion stores all three
 * and then calls updateAnalysisVisibility, which inflates the analysis view from its ViewStub the
 * first time it is needed and passes it the same node and listener.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.QuestionNode

abstract class AbstractAnalysisLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    lateinit var mQuestionNode: QuestionNode
    var mShowAnswer = false
    var pageSelected = false
    var paperListener: SubjectiveQuestionListener? = null
    private var analysisView: AnalysisView? = null

    open fun bindQuestion(
        questionNode: QuestionNode,
        showAnswer: Boolean,
        paperListener: SubjectiveQuestionListener?
    ) {
        this.mQuestionNode = questionNode
        this.mShowAnswer = showAnswer
        this.paperListener = paperListener

        updateAnalysisVisibility()
    }


    /**
     * 更新解析的显示隐藏
     */
    open fun updateAnalysisVisibility() {

        // Returning here, before any inflation, leaves the stub uninflated until answers are first
        // shown.
        if (!mShowAnswer) {
            analysisView?.visibility = View.GONE
            return
        }

        // A ViewStub can be inflated only once, so the inflated view is cached and reused on later
        // calls.
        if (analysisView == null) {
            analysisView = findViewById<ViewStub>(R.id.analysisViewStub).inflate() as AnalysisView
        }
        analysisView!!.visibility = View.VISIBLE

        // mQuestionNode must already be set, so calling this with mShowAnswer true before
        // bindQuestion throws.
        analysisView!!.bindQuestion(mQuestionNode, paperListener)
    }

}
