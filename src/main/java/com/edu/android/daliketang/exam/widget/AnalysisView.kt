/*
 * Shows the analysis section for one answered question: a hint, a title, the correct and user
 * answers as LaTeX-capable text, and an optional video cover. bindQuestion fills the text views
 * from questionNode.questionResult and then calls bindVideo. bindVideo inflates the video
 * container from its ViewStub only the first time a question with video arrives, and reuses it
 * after that. The container's single click listener reads videoQuestion, so a tap always plays the
 * question bound last.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.Question
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.VideoInfo2
import com.edu.ev.latex.android.LaTeXtView
import com.facebook.drawee.view.SimpleDraweeView

class AnalysisView constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Set only in bindVideo, just before its one read, so it is never read uninitialised.
     */
    private lateinit var videoInfo: VideoInfo2
    /**
     * The question whose video the container shows now; a tap on the container plays this one.
     */
    private var videoQuestion: Question? = null
    /**
     * Null until the stub is first inflated; a non-null value also means the click listener is
     * already set.
     */
    private var videoContainer: FrameLayout? = null

    init {
        LinearLayout.inflate(context, R.layout.exam_view_analysis, this)
        orientation = LinearLayout.VERTICAL
    }

    private var listener: SubjectiveQuestionListener? = null

    fun bindQuestion(
        questionNode: QuestionNode,
        listener: SubjectiveQuestionListener?
    ) {
        this.listener = listener
        val questionResult = questionNode.questionResult
        findViewById<LaTeXtView>(R.id.tvHintText).setLaTeXText(questionResult.mergedHint)
        // A non-empty hintTitle is used as is; a null or empty one falls back to the analysis icon
        // plus a bold label.
        val title =
            if (!questionResult.hintTitle.isNullOrEmpty())
                StringBuilder(questionResult.hintTitle) else
                StringBuilder(
                    "<img src=\"res:///${R.drawable.icon_question_analysis}\" width=\"24\" height=\"24\"/>&nbsp;&nbsp;"
                ).append("<b>解析</b>\n")
        findViewById<LaTeXtView>(R.id.analysisTitle).setLaTeXText(title)
        //答案
        val aonswerTitle =
            if (!questionResult.answerTitle.isNullOrEmpty()) StringBuilder(questionResult.answerTitle) else StringBuilder(
                "<img src=\"res:///${R.drawable.icon_question_answer}\" width=\"24\" height=\"24\"/>&nbsp;&nbsp;"
            )
        // These types put both answers on one line, separated by five &nbsp;; other types give
        // each answer its own lines.
        when (questionNode.questionType) {
            1, 43, 10001, 10002 -> {
                // For example, type 1 with defaultScore 2 puts the user's answer after the right
                // answer on the same line. A defaultScore of 1 leaves the user's answer out, and 3
                // prints a none placeholder.
                aonswerTitle.append("\n正确答案：${questionResult.mergedRightAnswer}").also {
                    when {
                        questionNode.defaultScore != 1 -> {
                            if (questionNode.defaultScore == 3) {
                                it.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;你的答案：无")
                            } else {
                                it.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;你的答案：${questionResult.mergedUserAnswer}")
                            }
                        }
                    }
                }
            }
            else -> {
                // append changes aonswerTitle in place, so the value that let returns is
                // discarded.
                aonswerTitle.append("\n正确答案：\n")
                    .append("${questionResult.mergedRightAnswer}\n").let {
                        if (questionNode.defaultScore != 1) {
                            if (questionNode.defaultScore == 3) {
                                it.append("你的答案：无")
                            } else {
                                it.append("你的答案：\n${questionResult.mergedUserAnswer}")
                            }
                        }
                    }
            }
        }
        findViewById<LaTeXtView>(R.id.tvAnswerText).setLaTeXText(aonswerTitle)
        bindVideo(questionResult.question)
    }

    private fun bindVideo(question: Question) {
        if (question.video == null) {
            // Hides a container left from an earlier question; before the first inflation there is
            // nothing to hide.
            videoContainer?.visibility = View.GONE
            return
        }

        videoInfo = question.video!!
        videoQuestion = question
        // On the first video this does nothing, because the container is created just below.
        videoContainer?.visibility = VISIBLE
        if (videoContainer == null) {
            videoContainer = findViewById<ViewStub>(R.id.videoViewStub).inflate() as FrameLayout
            videoContainer!!.setOnClickListener {
                listener?.playVideo(videoQuestion)
            }
        }
        videoContainer!!.run {
            findViewById<SimpleDraweeView>(R.id.videoCoverView).setImageURI(videoInfo.coverUrl)
        }
    }

}
