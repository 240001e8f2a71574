/*
 * Shows one cloze blank as a grid of option views, with a subtitle and an optional analysis view.
 * setQuestion stores the node and mode, then rebuilds the grid and analysis. A click selects one
 * option, writes its key as the node's answer and reports it to clozeOptionsListener. A long click
 * crosses an option out by disabling it and recording its key in optionKeys.
 * updateOptionEnablement lets a caller also disable keys taken elsewhere in the group.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.QuestionNode
import kotlinx.android.synthetic.main.exam_view_cloze_options.view.*
import org.jetbrains.anko.g

class ClozeOptionsView constructor(context: Context, attributeSet: AttributeSet? = null) : RelativeLayout(context, attributeSet) {
    init {
        inflate(context, R.layout.exam_view_cloze_options, this)
    }


    /**
     * Inflated from its ViewStub on the first analysis bind and kept, since the stub leaves the
     * hierarchy once inflated.
     */
    private var analysisView: AnalysisView? = null
    /**
     * Must be set before setQuestion runs with showAnalysis true, because refreshAnalysis passes
     * it to the analysis view.
     */
    lateinit var paperListener: SubjectiveQuestionListener

    /**
     * Set by setQuestion; the listeners read it, so no option may be clicked before the first
     * bind.
     */
    private lateinit var questionNode: QuestionNode

    interface ClozeOptionsListener {
        fun onClozeOptionChanged(index: Int, key: String)
    }

    /**
     * Must be set before any option is clicked or long-clicked, since both listeners call it
     * without a check.
     */
    lateinit var clozeOptionsListener: ClozeOptionsListener


    /**
     * When true, clicks and long clicks change nothing and every option shows its analysis state.
     */
    private var showAnalysis = false


    private val optionClickListener = object : OnClickListener {
        override fun onClick(v: View) {
            if (showAnalysis) {
                return
            }

            // A click on a selected option does nothing; a click on a crossed-out option only
            // re-enables it and drops its key from optionKeys, without selecting it.
            if (!v.isSelected) {
                val optionView = v as QuestionOptionView
                val key = optionView.optionKey
                //change disabled toggle to enabled.
                if (!optionView.isEnabled) {
                    optionView.isEnabled = true
                    questionNode.optionKeys.remove(key)
                } else {
                    // Selection is exclusive: every grid child except the clicked one is
                    // deselected, and the clicked key becomes the answer, reported with the node's
                    // first selected index.
                    for (i in 0 until girdLayout.childCount) {
                        val view = girdLayout.getChildAt(i)
                        view.isSelected = view == v
                        if (view==v){
                            questionNode.setAnswer(key)
                            clozeOptionsListener.onClozeOptionChanged(
                                index = questionNode.selectedIndexes.first(),
                                key = key
                            )
                        }
                    }
                }
            }
        }

    }


    private val optionLongClickListener = object : OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            if (v.isEnabled && !showAnalysis) {
                val optionView = v as QuestionOptionView
                val key = optionView.optionKey

                // A selected option is first unselected and the answer cleared to an empty key;
                // then it is disabled and its key recorded in optionKeys.
                if (optionView.isSelected) {
                    optionView.isSelected = false
                    questionNode.setAnswer("")

                    clozeOptionsListener.onClozeOptionChanged(
                        index = questionNode.selectedIndexes.first(),
                        key = ""
                    )

                }
                optionView.isEnabled = false
                questionNode.optionKeys.add(key)
                // Returning true consumes the long press.
                return true
            } else {
                return false
            }

        }
    }

    fun setQuestion(questionNode: QuestionNode, questionName: String, index: Int, showAnalysis: Boolean, quTypeV3: Int) {
        this.questionNode = questionNode
        this.showAnalysis = showAnalysis

        // The subtitle shows defaultScore only in analysis mode, otherwise 0; type 1000 passes no
        // questionName.
        val score = if (showAnalysis) questionNode.defaultScore else 0
        //题目标题
        if (quTypeV3 == 1000) {
            subtitleView.showIndex(questionNode.points.toString(), index.toString(), score)
        } else {
            subtitleView.showIndex(questionNode.points.toString(), index.toString(), score, questionName)
        }

        //选项
        refreshOptions(questionNode.defaultScore)

        // 显示解析
        refreshAnalysis()

        // Each bind starts scrolled to the top.
        scrollView.scrollY = 0
    }

    companion object {
        /**
         * Shared by all instances and used only to measure option text widths in refreshOptions.
         */
        private val textPaint = Paint().apply {
            textSize = g.b(BaseApplication.getInst(), 16).toFloat()
        }

    }


    private fun refreshOptions(score: Int) {
        // Without an option or its values, the grid is left as it was.
        val option = questionNode.getOption() ?: return
        val values = option.optionValues ?: return
        var max = 0.0f
        for (kv in values) {
            max = maxOf(max, textPaint.measureText(kv.value))
        }
        // Options take a full row when the longest text does not fit into half of the screen width
        val width = if (max > (n.a(context) - g.a(context, 52)) / 2 - g.a(context, 72)) {
            n.a(context) - g.a(context, 32)
        } else {
            (n.a(context) - g.a(context, 52)) / 2
        }


        // Below Lollipop the grid is emptied, so every option view is created anew instead of
        // reused.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            girdLayout.removeAllViews()
        }
        // Option view i is reused for value i; new views get both listeners, and each view takes
        // the width chosen above.
        values.forEachIndexed { index, keyValue ->
            var optionView = girdLayout.getChildAt(index) as QuestionOptionView?
            if (optionView == null) {
                optionView = QuestionOptionView(context)
                optionView.setOnClickListener(optionClickListener)
                optionView.setOnLongClickListener(optionLongClickListener)
                girdLayout.addView(optionView)
            }
            optionView.layoutParams.width = width
            // An option is selected only outside analysis when its key equals the stored answer;
            // in analysis all are enabled, otherwise crossed-out keys stay disabled.
            optionView.isSelected = !showAnalysis && questionNode.answer == keyValue.key
            optionView.isEnabled = if (showAnalysis) true else keyValue.key !in questionNode.optionKeys

            optionView.bindOption(keyValue, getOptionState(keyValue.key, score))
        }

        // removeViewsInLayout requests no layout itself, so requestLayout and invalidate follow
        // explicitly.
        if (values.size < girdLayout.childCount) {
            girdLayout.removeViewsInLayout(values.size, girdLayout.childCount - values.size)
        }
        girdLayout.requestLayout()
        girdLayout.invalidate()

    }

    private fun refreshAnalysis() {
        //没有解析
        if (!showAnalysis) {
            // analysisView is still null if analysis was never shown, hence the safe call.
            analysisView?.visibility = View.GONE
            return
        } else {
            if (analysisView == null) {
                analysisView = (findViewById<ViewStub>(R.id.analysisViewStub).inflate() as AnalysisView)
            }
            analysisView!!.visibility = View.VISIBLE
            analysisView!!.bindQuestion(questionNode, paperListener)
        }

    }

    /**
     * Outside analysis every option gets state 0; in analysis the answered key gets 1 when score
     * is 1 and 4 otherwise, and every other key gets 3. For answer B and score 1, B gets 1 and A
     * gets 3.
     */
    private fun getOptionState(key: String, score: Int): Int {
        if (showAnalysis) {
            if (questionNode.answer == key) {
                return if (score == 1) 1
                else 4
            } else {
                return 3
            }
        } else {
            return 0
        }
    }

    /**
     * 需要预知接下来要操作的对应组内题目的选项
     * @param enabled
     * @param optionKeys 将要操作的其他对应组内题目的选项
     */
    fun updateOptionEnablement(enabled: Boolean, optionKeys: List<String>?) {
        // With enabled false nothing changes, so this only re-evaluates enablement.
        if (!enabled || showAnalysis) {
            return
        }
        // Selected options are skipped; others stay enabled only if their key is neither in
        // optionKeys passed in nor crossed out here. For a list of A and C, a local crossed-out D
        // and a selected B, only B and E stay enabled.
        for (i in 0 until girdLayout.childCount) {
            val optionView = girdLayout.getChildAt(i) as QuestionOptionView
            if (optionView.isSelected) {
                continue
            }
            optionView.isEnabled = (optionKeys == null || !optionKeys.contains(optionView.optionKey)) && optionView.optionKey !in questionNode.optionKeys
        }


    }
}
