/*
 * Shows a question's LaTeX content in the view inflated from exam_layout_question_content.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.Question
import com.edu.ev.latex.android.LaTeXtView

class MainContentView constructor(
        context: Context, attrs: AttributeSet? = null) : BaseContentView(context, attrs) {

    /**
     * Created on first lookup; maps view ids to their findViewById results.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.exam_layout_question_content, this)
    }

    override fun bindQuestion(question: Question, showDraft: Boolean) {
        findChildView<LaTeXtView>(R.id.tvQuestionContent).setLaTeXText(question.contentSpannable)
    }

    override fun <T : View?> findChildView(res: Int): T {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // getOrPut treats a stored null as absent, so an id that finds no view is looked up again
        // on each call.
        return viewCache!!.getOrPut(res) {
            findViewById(res)
        } as T
    }
}
