/*
 * Binds a page made of several sub-questions into a subjective quiz panel. bind stores the node
 * list and callback, and derives a type code from the nodes' defaultScore values. It then fills
 * the reading subtitle, renders the nodes and may append an answer-area item to the picture list
 * once layout has run. The score getters sum over the list stored by bind, so bind must run before
 * getUserScore or getTotalScore. updateCheckAnswerLayout and loadAudioLayout are overridden with
 * empty bodies.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.entity.SubjectiveQuizData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.QuestionNode
import java.util.HashMap

/**
 * 复合题 不同类型
 */
@SuppressLint("ViewConstructor")
class MixedSubjectiveView(context: Context, paperListener: SubjectiveQuestionListener) :
    SubjectiveQuizPanel(context, paperListener) {

    /**
     * Assigned only in bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var questionList: List<QuestionNode>

    private lateinit var pageListener: QuestionCallback

    init {
        inflate(context, R.layout.exam_view_mixed_subjective_question, this)
        initViews()
    }

    /**
     * 设置题目内容
     */
    fun bind(questionPage: QuestionPage,
             list: List<QuestionNode>,
             questionName: String,
             pageListener: QuestionCallback,
             hidePicSubtitle: Boolean) {
        super.bindQuestionPage(questionPage, questionPage.showAnswer)

        adapter.commentListener = pageListener
        this.pageListener = pageListener
        this.questionList = list
        // Stays 0 unless hidePicSubtitle is set. If all defaultScore values are equal it takes
        // that value (3,3 gives 3). Mixed 3,4 gives 4, and mixed 3,6 gives 5 because 6 is neither
        // 3 nor 4. The list must be non-empty here since first() is called.
        var questionType = 0
        if (hidePicSubtitle) {
            if (questionList.any { it.defaultScore != questionList.first().defaultScore }) {
                //混合类型
                questionType = 4
                questionList.forEach {
                    if (it.defaultScore != 3
                        && it.defaultScore != 4
                    ) {
                        questionType = 5
                    }
                }
            } else {
                questionType = questionList.first().defaultScore
            }
        }
        if (questionPage.examType == 1000) {
            // Uses the first and last node's points, not the min or max: one node with points 7
            // gives "7", and points 3 then 5 give "3-5".
            val index = if (list.size == 1) {
                list.first().points.toString()
            } else {
                "${list.first().points}-${list.last().points}"
            }
            //选择题阅读
            val resultText = if (questionPage.wrongAnswerId != null) {
                // Result text is non-empty only when the page carries a wrongAnswerId.
                resources.getString(R.string.exam_subjecting_choose_result)
            } else ""
            (getCachedView(R.id.readingSubtitleView) as ReadingSubtitleView)
                .showIndex(index, (mQuestionNode.questionNodes.size).toString(), questionType, resultText)
        } else {
            //阅读
            (getCachedView(R.id.readingSubtitleView) as ReadingSubtitleView)
                .showIndex("", "", questionType, questionName)
        }

        showQuestionNodes(questionList)

        //非选择题
        if (!hidePicSubtitle && questionPage.examType != 1000) {
            // Posted so the layout manager has laid-out children. It checks the last attached
            // child, not necessarily the last adapter item, and appends a -2014 item unless that
            // child's view type is -2015. With no children nothing is added.
            picRecyclerView.post {
                val layoutManager = picRecyclerView.layoutManager
                layoutManager?.getChildAt(layoutManager.childCount - 1)?.let {
                    if (layoutManager.getItemViewType(it) != -2015) {
                        //添加答题区域
                        adapter.addItem(SubjectiveQuizData(-2014))
                    }
                }
            }
        }
    }

    override fun updateCheckAnswerLayout() {
    }

    /**
     * Sum of each node's earned questionResult.score.
     */
    override fun getUserScore(): Int {
        var score = 0
        questionList.forEach {
            score += it.questionResult.score
        }
        return score
    }

    /**
     * Sum of each node's full quesScore, the denominator for getUserScore.
     */
    override fun getTotalScore(): Int {
        var score = 0
        questionList.forEach {
            score += it.questionResult.question.quesScore
        }
        return score
    }

    /**
     * Returns 0 until the bottom layout has been measured and laid out.
     */
    fun getBottomHeight(): Int {
        val view = getCachedView(R.id.bottomLayout) as FrameLayout
        return view.height
    }

    override fun loadAudioLayout(examId: String, eaCDNPrefix: String, index: Int) {
    }
}
