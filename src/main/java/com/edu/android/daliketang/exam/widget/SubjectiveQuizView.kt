/*
 * Builds a subjective question page as a list of typed items on top of SubjectiveQuizPanel. The
 * panel's bindQuestionPage runs first, then this class appends a header, optional step-analysis
 * and experiment items, and the question content, in that order. When analysis is hidden and the
 * exam type is not 1000, it may add one more item after the next layout pass. Scrolling the
 * picture list reports the vertical offset to adjustAudioLayout.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.entity.SubjectiveQuizData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener

@SuppressLint("ViewConstructor")
class SubjectiveQuizView constructor(context: Context, paperListener: SubjectiveQuestionListener) :
        SubjectiveQuizPanel(context, paperListener) {

    init {
        inflate(context, R.layout.subjective_quiz_view_layout, this)
        initViews()
        // Passes the total vertical scroll offset, not the per-event dy, so the audio layout
        // follows the list's absolute position.
        picRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                adjustAudioLayout(recyclerView.computeVerticalScrollOffset())
            }
        })
    }

    /**
     * Items are added in a fixed order: -2008 with the page, -2010 when there are step images,
     * -1004 for bindWay 1, then -2004 with the content, so their list positions depend on which
     * optional items apply.
     */
    override fun bindQuestionPage(questionPage: QuestionPage, showAnalysis: Boolean) {
        super.bindQuestionPage(questionPage, showAnalysis)
        adapter.addItem(SubjectiveQuizData(-2008, questionPage = questionPage))
        val stepAnalysisList = mQuestionNode.analysis?.imgList
        // A null list and an empty list both skip the step-analysis item.
        if (stepAnalysisList != null && stepAnalysisList.isNotEmpty()) {
            //答案步骤分析
            adapter.addItem(SubjectiveQuizData(-2010))
        }

        if (mQuestionNode.tagInfo?.bindWay == 1) {
            adapter.addItem(SubjectiveQuizData(-1004, nobookExperiment = mQuestionNode.tagInfo))
        }

        adapter.addItem(SubjectiveQuizData(-2004, questionContent = mQuestionNode.contentSpannable))

        clearQuestionNodes()
        if (!showAnalysis && questionPage.examType != 1000) {
            // Posted so that the recycler view has laid out its children before their view types
            // are read.
            picRecyclerView.post {
                val layoutManager = picRecyclerView.layoutManager
                if (layoutManager != null) {
                    // getChildAt covers only attached children, so this checks the first and last
                    // rows that are actually laid out, not the first and last adapter items.
                    val lastItem = layoutManager.getChildAt(picRecyclerView.layoutManager!!.childCount - 1)
                    if (lastItem != null) {
                        val firstItem = layoutManager.getChildAt(0)!!
                        val headType = layoutManager.getItemViewType(firstItem)
                        val footType = layoutManager.getItemViewType(lastItem)
                        // The -2014 item is appended unless the first laid-out row is -2008 and
                        // the last one is -2015. For example, a -2008 head with a -2004 tail adds
                        // it.
                        if (headType != -2008 || footType != -2015) {
                            adapter.addItem(SubjectiveQuizData(-2014))
                        }
                    }
                }
            }
        }
    }

}
