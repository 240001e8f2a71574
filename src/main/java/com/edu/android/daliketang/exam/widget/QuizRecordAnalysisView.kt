package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.bytedance.common.utility.n
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.api.ExamContent
import com.edu.android.exam.api.RoomScreenType
import com.edu.android.exam.api.UrlInfo2
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.android.synthetic.main.exam_view_analysis.view.*

class QuizRecordAnalysisView constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.exam_view_analysis, this)
        orientation = VERTICAL
    }

    fun bindQuizRecord(quizRecord: ExamContent, callback: (String) -> Unit) {


        // Corner radius for the hint images, taken from n.b(context, 8f). The same value is also
        // handed to each click listener.
        val radius = n.b(context, 8f)

        val answerResult = quizRecord.quesTree.questionResult
        // Old hint images are removed first so that repeated binds do not stack them.
        analysisImgs.removeAllViews()

        tvHintText.visibility = View.GONE

        // Image hints take priority over the text hint: mergedHint is used only when hintUrlInfos
        // is null or empty.
        if (!quizRecord.hintUrlInfos.isNullOrEmpty()) {

            quizRecord.hintUrlInfos?.forEach { hint ->
                if (hint == null || hint.imgUrls.isNullOrEmpty()) {
                    return@forEach
                }
                val draweeView = SimpleDraweeView(context)
                // Half-screen rooms use the wider 1.78 aspect ratio and all others use 1.35. The
                // width matches the parent and the height wraps.
                if (quizRecord.roomScreenType == RoomScreenType.RoomScreenTypeHalf) {
                    draweeView.aspectRatio = 1.78f
                } else {
                    draweeView.aspectRatio = 1.35f
                }
                draweeView.layoutParams = LinearLayout.LayoutParams(-1, -2)
                draweeView.controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(QuizReviewPageView.EnableStateListener(draweeView))
                        .setUri(hint.imgUrls[0])
                        .setAutoPlayAnimations(true)
                        .build()
                draweeView.setOnClickListener(ImageClickListener(hint, this, quizRecord, callback, radius))

                analysisImgs.addView(draweeView)
                draweeView.hierarchy.apply {
                    setRetryImage(R.drawable.common_img_retry)
                    setFailureImage(R.drawable.common_img_retry)
                    setPlaceholderImage(R.drawable.common_img_holder)
                    setRoundingParams(RoundingParams().setCornersRadius(radius).setBorderWidth(1f).setBorderColor(context.resources.getColor(R.color.border_color_b2)))
                }
            }
            analysisImgs.visibility = View.VISIBLE
        } else if (answerResult.mergedHint.isNullOrEmpty().not()) {
            analysisImgs.visibility = View.GONE
            tvHintText.visibility = View.VISIBLE
            tvHintText.setLaTeXText(answerResult.mergedHint)
        }

        var spanText = StringBuilder()
        // For questionSource 1, quesTree.defaultScore holds the state: 1 is right, 3 is unanswered
        // and 4 is wrong. Any other value leaves the text empty. For example, 4 gives the wrong
        // icon followed by 答错了.
        if (quizRecord.questionSource == 1) {
            when (quizRecord.quesTree.defaultScore) {
                1 -> {
                    spanText.append("<img src=\"res:///" + R.drawable.answer_state_right + "\" width=\"26\" height=\"26\"/>&nbsp;&nbsp;")
                    spanText.append("<b>答对了</b>")
                }
                3 -> {
                    spanText.append("<img src=\"res:///" + R.drawable.answer_state_miss + "\" width=\"26\" height=\"26\"/>&nbsp;&nbsp;")
                    spanText.append("<b>未作答，下次要加油哟</b>")
                }
                4 -> {
                    spanText.append("<img src=\"res:///" + R.drawable.answer_state_wrong + "\" width=\"26\" height=\"26\"/>&nbsp;&nbsp;")
                    spanText.append("<b>答错了</b>")
                }
            }
        } else {
            var imageSrc = ""
            val question = quizRecord.quesTree
            val result = answerResult.answerState
            // An answerState of 1 picks the right icon, 4 picks the wrong icon, and every other
            // value picks the missed icon.
            when (result) {
                1 -> {
                    imageSrc = R.drawable.answer_state_right.toString()
                }
                4 -> {
                    imageSrc = R.drawable.answer_state_wrong.toString()
                }
                else -> imageSrc = R.drawable.answer_state_miss.toString()
            }
            spanText.append("<img src=\"res:///$imageSrc\" width=\"26\" height=\"26\"/>&nbsp;&nbsp;")
            // these question types show both answers on one line
            when (question.questionType) {
                1,
                43,
                10001,
                10002
                -> {
                    // Here too a defaultScore of 3 marks an unanswered question, so 我未作答 replaces
                    // the user's choice. The correct answer follows on the same line after five
                    // non-breaking spaces.
                    if (question.defaultScore == 3) {
                        spanText.append("<b>我未作答</b>")
                    } else {
                        spanText.append("<b>我的选择：${answerResult.mergedUserAnswer}</b>")
                    }
                    spanText.append("<b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;正确答案：${answerResult.mergedRightAnswer}</b>")
                }
                else -> {
                    // All other types start over with a fresh builder, so the state icon appended
                    // above is not shown. The user's answer and the correct answer each go on
                    // their own lines under a bold heading.
                    spanText = StringBuilder("")
                    if (question.defaultScore == 3) {
                        spanText.append("<b>我未作答</b>\n\n")
                    } else {
                        spanText.append("<b>我的选择：</b>\n${answerResult.mergedUserAnswer}\n\n")
                    }
                    spanText.append("<b>正确答案：</b>\n")
                    spanText.append(answerResult.mergedRightAnswer)
                }
            }
        }

        // The answer text is centred vertically before the markup is rendered into it.
        tvAnswerText.gravity = Gravity.CENTER_VERTICAL
        tvAnswerText.setLaTeXText(spanText)
    }

    class ImageClickListener(val urlInfo: UrlInfo2, val owner: QuizRecordAnalysisView, val quizRecord: ExamContent, val callback: (String) -> Unit, val radius: Float) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Does nothing unless the first image URL is already a key in Fresco's main file
            // cache; only then does the URL reach the callback.
            val frescoResources = Fresco.getImagePipelineFactory()
            if (frescoResources.mainFileCache.hasKey(SimpleCacheKey(urlInfo.imgUrls[0]))) {
                callback(urlInfo.imgUrls[0])
            }
        }
    }
}
