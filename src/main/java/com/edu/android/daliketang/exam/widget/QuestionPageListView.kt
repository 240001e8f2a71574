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

    private val adapter = QuestionViewAdapter()
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context)

    private val pageDecoration: QuestionPageDecoration = QuestionPageDecoration()

    private var viewCache: HashMap<Int, View?>? = null

    protected fun <T : View?> getCachedView(@IdRes viewId: Int): T { // 维护一个Map做View的缓存
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId] // 通过Map的key查找缓存View
        if (view == null) {
            view = findViewById(viewId) // 如果没有缓存，就通过系统方法查找，并缓存到Map中
            viewCache!![viewId] = view
        }
        return view as T
    }

    init {
        inflate(context, R.layout.exam_view_question_page, this)

        getCachedView<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        getCachedView<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        getCachedView<RecyclerView>(R.id.recyclerView).adapter = adapter

        getCachedView<RecyclerView>(R.id.recyclerView).addItemDecoration(pageDecoration)
        // Every scroll passes the absolute vertical offset to adjustAudioLayout, not the per-event
        // dy.
        getCachedView<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val offset = recyclerView.computeVerticalScrollOffset()
                adjustAudioLayout(offset)
            }
        })

        // Returning false lets the RecyclerView still handle scrolling and clicks. The listener
        // only hides the keyboard on down and reports the click on up.
        getCachedView<RecyclerView>(R.id.recyclerView).setOnTouchListener { v, event ->
            if (event!!.action == MotionEvent.ACTION_DOWN) { //隐藏键盘
                hideKeyboard()
            } else if (event.action == MotionEvent.ACTION_UP) {
                v!!.performClick()
            }
            false
        }

        adapter.setClickListener(itemClickListener)
    }

    /**
     * 设置题目内容
     */
    override fun bindQuestionPage(questionPage: QuestionPage, bCompactMode: Boolean) {
        super.bindQuestionPage(questionPage, bCompactMode)

        adapter.setCompactMode(bCompactMode)
        adapter.setPaperListener(proxyPaperListener)
        // Row order is: the text analysis row if there is content; a tag row before the question
        // when bindWay is 1; the question; and a tag row after it only in compact mode with
        // bindWay 2. With bindWay 2 outside compact mode, no tag row is added.
        val newQuestions = ArrayList<QuestionViewData>()

        getCachedView<QuestionSubtitleView>(R.id.subtitle).bindPage(questionPage, bCompactMode)

        //文本解析
        if (!questionCorrectInfo.textAnalysis.content.isNullOrEmpty()) {
            newQuestions.add(QuestionViewData(-1003))
        }

        if (mQuestionNode.tagInfo?.bindWay == 1) {
            //题目标签
            newQuestions.add(QuestionViewData(-1004, tagInfo = mQuestionNode.tagInfo))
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
            newQuestions.add(QuestionViewData(-1004, tagInfo = mQuestionNode.tagInfo))
        }

        adapter.setQuestions(newQuestions)
        // Resets to the top so a rebound view does not keep the previous page's scroll position.
        layoutManager.scrollToPosition(0)
    }

    override fun setQuestionRecyclerPool(pool: RecyclerView.RecycledViewPool) {
        // A pool shared across pages lets their rows reuse view holders instead of each list
        // keeping its own.
        getCachedView<RecyclerView>(R.id.recyclerView).setRecycledViewPool(pool)
    }

}
