/*
 * Renders one question page as a vertical, non-nested-scrolling RecyclerView. init wires the
 * recycler with a linear layout manager, a page decoration and the shared item click listener. A
 * scroll listener feeds the total vertical offset to adjustAudioLayout, and a touch listener hides
 * the keyboard on press. bindQuestionPage runs the base bind first and then reads mQuestionNode.
 * From it, it builds an ordered list of row descriptors, hands them to the adapter and scrolls
 * back to the top.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.QuestionViewAdapter
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.entity.QuestionViewData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.util.QuestionPageDecoration
import java.util.ArrayList
import java.util.HashMap

/**
 * 渲染一个积木页列表
 */
@SuppressLint("ViewConstructor")
class QuestionPageListView(context: Context, paperListener: SubjectiveQuestionListener) :
    BaseQuestionView(context, paperListener) {

    /**
     * Receives a fresh row list on every bindQuestionPage.
     */
    private val adapter = QuestionViewAdapter()
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context)

    private val pageDecoration: QuestionPageDecoration = QuestionPageDecoration()

    init {
        inflate(context, R.layout.exam_view_question_page, this)

        (getCachedView(R.id.recyclerView) as RecyclerView).isNestedScrollingEnabled = false
        (getCachedView(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (getCachedView(R.id.recyclerView) as RecyclerView).adapter = adapter

        (getCachedView(R.id.recyclerView) as RecyclerView).addItemDecoration(pageDecoration)
        (getCachedView(R.id.recyclerView) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Passes the accumulated scroll offset rather than dy, so the audio layout tracks
            // absolute position.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val offset = recyclerView.computeVerticalScrollOffset()
                adjustAudioLayout(offset)
            }
        })

        (getCachedView(R.id.recyclerView) as RecyclerView).setOnTouchListener { v, event ->
            if (event!!.action == MotionEvent.ACTION_DOWN) { //隐藏键盘
                // Hides the keyboard on every touch-down inside the list.
                hideKeyboard()
            } else if (event.action == MotionEvent.ACTION_UP) {
                // Calls performClick on release, and the listener returns false so the
                // RecyclerView still handles the event and scrolls.
                v!!.performClick()
            }
            false
        }

        // Rows forward clicks to the shared itemClickListener from the base view.
        adapter.setClickListener(itemClickListener)
    }

    /**
     * 设置题目内容
     */
    override fun bindQuestionPage(questionPage: QuestionPage, bCompactMode: Boolean) {
        super.bindQuestionPage(questionPage, bCompactMode)

        adapter.setCompactMode(bCompactMode)
        adapter.setPaperListener(proxyPaperListener)
        // Row order: analysis row, tag row for bindWay 1, the question row, then a tag row for
        // bindWay 2 in compact mode only. Example: explanation present and bindWay 1 gives [-1003,
        // -1004, questionType]; compact with bindWay 2 gives [questionType, -1004]; non-compact
        // bindWay 2 gives only the question row.
        val newQuestions = ArrayList<QuestionViewData>()

        (getCachedView(R.id.subtitle) as QuestionSubtitleView).bindPage(questionPage, bCompactMode)

        //文本解析
        if (!mQuestionNode.analysis?.explainContent.isNullOrEmpty()) {
            newQuestions.add(QuestionViewData(-1003))
        }

        if (mQuestionNode.tagInfo?.bindWay == 1) {
            //题目标签
            newQuestions.add(QuestionViewData(-1004, nobookExperiment = mQuestionNode.tagInfo))
        }
        //题目
        newQuestions.add(
            QuestionViewData(
                mQuestionNode.questionType,
                questionNode = mQuestionNode
            )
        )
        if (bCompactMode
            && mQuestionNode.tagInfo?.bindWay == 2
        ) {
            //题目标签
            newQuestions.add(QuestionViewData(-1004, nobookExperiment = mQuestionNode.tagInfo))
        }

        adapter.setQuestions(newQuestions)
        // Resets to the top so a view rebound to another page does not keep the previous scroll
        // position.
        layoutManager.scrollToPosition(0)
    }

    /**
     * Lets several page views share one pool so row views can be reused across pages.
     */
    override fun setQuestionRecyclerPool(pool: RecyclerView.RecycledViewPool) {
        (getCachedView(R.id.recyclerView) as RecyclerView).setRecycledViewPool(pool)
    }

}
