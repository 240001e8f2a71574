/*
 * Shows one question in a vertical layout. A subtitle line shows the points, index and score, and
 * a RecyclerView uses QuestionViewAdapter to render the question, plus an extra tag item in
 * compact mode. Callers must set paperListener before calling showQuestion, because that call
 * passes it to the adapter, and reading an unset lateinit throws. Taps on the view itself or on
 * adapter items clear focus and hide the soft keyboard.
 */
package com.edu.android.daliketang.exam.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.QuestionViewAdapter
import com.edu.android.daliketang.exam.entity.QuestionViewData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.util.QuestionPageDecoration
import com.edu.android.exam.api.QuestionNode
import com.edu.android.utils.KeyboardUtils2
import kotlinx.android.synthetic.main.exam_view_reading_question.view.*

class ReadingQuestionView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    private val adapter = QuestionViewAdapter()
    private val layoutManager = LinearLayoutManager(context)
    private val pageDecoration = QuestionPageDecoration()

    private val clickListener = object : OnClickListener {
        override fun onClick(v: View) {
            clearFocus()
            // The nullable cast still throws ClassCastException unless the view was created with
            // an Activity context.
            KeyboardUtils2.hideKeyboard(context as Activity?)
        }
    }

    lateinit var paperListener: SubjectiveQuestionListener

    init {
        orientation = VERTICAL
        inflate(context, R.layout.exam_view_reading_question, this)

        // With nested scrolling off, the list does not pass nested scroll events to a scrolling
        // ancestor.
        readingRecyclerView.isNestedScrollingEnabled = false
        readingRecyclerView.layoutManager = layoutManager
        readingRecyclerView.addItemDecoration(pageDecoration)
        readingRecyclerView.adapter = adapter
        adapter.setClickListener(clickListener)
        setOnClickListener(clickListener)
    }

    fun showQuestion(questionNode: QuestionNode, questionName: String, index: Int, compactMode: Boolean, type: Int) {
        adapter.setCompactMode(compactMode)
        adapter.setPaperListener(paperListener)
        val questionData = arrayListOf(QuestionViewData(questionNode.questionType, questionNode))
        // A second item with view type -1004 carries only tagInfo. It is added only in compact
        // mode when bindWay is 2, and a null tagInfo makes the check false.
        if (compactMode && questionNode.tagInfo?.bindWay == 2)
            questionData.add(QuestionViewData(-1004, null, null, questionNode.tagInfo))

        adapter.setQuestions(questionData)
        // Scrolls back to the top, so a reused view does not keep the previous question's scroll
        // offset.
        layoutManager.scrollToPosition(0)

        // The subtitle shows defaultScore only in compact mode, and 0 otherwise.
        val score = if (compactMode) questionNode.defaultScore else 0
        // Type 1000 leaves questionName out of the subtitle, and every other type passes it as the
        // fourth argument.
        if (type == 1000) {
            subtitleView.showIndex(questionNode.points.toString(), index.toString(), score)
        } else {
            subtitleView.showIndex(questionNode.points.toString(), index.toString(), score, questionName)
        }

    }

    // Sharing one pool across several of these views lets their item views be recycled between
    // lists.
    fun setQuestionRecyclerPool(pool: RecyclerView.RecycledViewPool) {
        readingRecyclerView.setRecycledViewPool(pool)
    }
}
