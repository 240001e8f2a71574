/*
 * Fills a question header row from a QuestionPage: a label that holds either a section name or a
 * group instruction, plus a position counter. bindPage picks the label text and the numbers from
 * the page's quesTree and quesMeta. It then either passes them to showIndex or, for a question
 * with child nodes, writes one plain instruction sentence itself and clears the counter. The
 * layout is inflated once in init, so every bind restyles the same child views.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.QuestionPage
import kotlinx.android.synthetic.main.exam_quiz_review_question_index.view.*

class QuestionSubtitleView constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        inflate(context, R.layout.exam_quiz_review_question_index, this)
    }

    // Writes the counter as currentIndex/count, so 3 and 10 give "3/10". A non-empty sectionName
    // also gets the f5 colour and the label background. An empty one leaves the label's earlier
    // text and style in place.
    fun showIndex(currentIndex: Int, count: Int, defaultScore: Int, sectionName: String) {

        if (sectionName.isNotEmpty()) {
            tvIndexLabel.text = sectionName
            tvIndexLabel.setTextColor(resources.getColor(R.color.font_color_f5))
            tvIndexLabel.background = resources.getDrawable(R.drawable.exam_index_label_bg)
        }

        tvIndexNum.text = "$currentIndex/$count"
    }

    fun bindPage(questionPage: QuestionPage, showAnswer: Boolean) {
        val quesInfo = questionPage.questionCorrectInfo.quesMeta
        val quesTree = questionPage.questionCorrectInfo.quesTree
        val count: Int = questionPage.totalCount
        // On the examType 1000 path the counter uses quesTree.points and totalCount, and a
        // wrong-times badge is added.
        if (questionPage.examType == 1000) {
            val defaultScore: Int = if (showAnswer) quesTree.defaultScore else 0
            // With answers shown, a question with no child nodes and a non-null wrongAnswerId gets
            // the exam_subjecting_choose_result string as its label. Every other case uses
            // quesName.
            val sectionName: String = if (showAnswer) {
                if (quesTree.questionNodes.isEmpty() && questionPage.wrongAnswerId != null)
                    resources.getString(R.string.exam_subjecting_choose_result) else quesInfo.quesName
            } else quesInfo.quesName
            showIndex(quesTree.points, count, defaultScore, sectionName)
            // A null wrongTimes counts as 0, so the badge appears only for one or more recorded
            // mistakes.
            val wrongTimes = questionPage.wrongTimes ?: 0
            if (wrongTimes > 0) {
                tvWrongTimes.visibility = View.VISIBLE
                tvWrongTimes.text = context.getString(R.string.exam_question_wrong_times, wrongTimes)
            } else {
                tvWrongTimes.visibility = View.GONE
            }
        } else {
            // A question with child nodes shows one instruction sentence instead of a counter. A
            // bindWay of 1 gives the experiment prompt; otherwise a null or empty audio gives the
            // reading prompt and any audio gives the listening prompt. A null tagInfo falls
            // through to the same audio check.
            if (quesTree.questionNodes.isNotEmpty()) {
                //这里展示的是大题
                val sectionName = quesTree.tagInfo?.let {
                    if (it.bindWay == 1) {
                        "完成下面实验，"
                    } else {
                        quesInfo.audio.let { audio ->
                            if (audio.isNullOrEmpty()) {
                                "阅读下面材料，"
                            } else {
                                "请听下面的音频材料，"
                            }
                        }
                    }
                } ?: let {
                    quesInfo.audio.let { audio ->
                        if (audio.isNullOrEmpty()) {
                            "阅读下面材料，"
                        } else {
                            "请听下面的音频材料，"
                        }
                    }
                }
                val subNodes = quesTree.questionNodes
                // Appends the sub-question range from the first and last child's points. For
                // example, children 3, 4 and 5 with no audio and no tagInfo give 阅读下面材料，回答第3至第5小题,
                // while a single child gives only its own number.
                val qIndexDesc = sectionName + if (subNodes.size == 1) {
                    "回答第${subNodes.first().points}小题"
                } else {
                    "回答第${subNodes.first().points}至第${subNodes.last().points}小题"
                }
                tvIndexLabel.text = qIndexDesc
                // Resets the default typeface, removes the background and applies the f1 colour,
                // because showIndex may already have styled this reused label as a section tag.
                tvIndexLabel.typeface = Typeface.DEFAULT
                tvIndexLabel.setBackgroundResource(0)
                tvIndexLabel.setTextColor(resources.getColor(R.color.font_color_f1))
                tvIndexNum.text = ""
            } else {
                // defaultScore is passed on only when answers are shown; otherwise 0 is passed.
                if (showAnswer) {
                    showIndex(quesTree.points, count, quesTree.defaultScore, quesInfo.quesName)
                } else {
                    showIndex(quesTree.points, count, 0, quesInfo.quesName)
                }
            }
        }
    }


}
