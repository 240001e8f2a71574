/*
 * Card that shows a question's right answer, its hint and an optional video, and passes image taps
 * and video clicks to the listener. The init block inflates the layout and wires tvHintText so
 * that each parse records the hint's images in itemList, and a later tap looks up the tapped url
 * in that list. setData fills the text views and then calls bindQuestion to show or hide the video
 * area.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.util.getImages
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.api.VideoInfo2
import com.edu.android.exam.api.Question
import com.edu.ev.latex.android.a.ImageTapListener
import com.edu.ev.latex.android.span.CustomImageSpan
import kotlinx.android.synthetic.main.exam_view_subjective_analysis.view.*

@SuppressLint("ViewConstructor")
abstract class SubjectiveAnalysisCard(
    context: Context,
    private val paperListener: SubjectiveQuestionListener
) :
    LinearLayout(context) {


    lateinit var questionNode: QuestionNode
    private lateinit var videoInfo: VideoInfo2

    private var itemList: List<UploadImage> = emptyList()

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.exam_subjective_card_bg_shadow)
        inflate(
            context,
            R.layout.exam_view_subjective_analysis,
            this
        )

        // This runs when the hint text is parsed, so itemList always holds the images of the most
        // recently set hint; the spannable is returned unchanged.
        tvHintText.parseInterceptor = object : kotlin.jvm.functions.Function1<Spannable, Spannable> {
            override fun invoke(spannable: Spannable): Spannable {
                itemList = spannable.getImages()
                return spannable
            }
        }

        tvHintText.imageTapListener = object :ImageTapListener{
            override fun onImageTap(span: CustomImageSpan?, url: String?) {
                // The url is matched against the recorded images, and the first match wins if urls
                // repeat. An unknown url gives -1, and the tap is ignored.
                val index = itemList.indexOfFirst {
                    it.imageUri == url
                }
                if(index>=0) {
                    paperListener.onClickImage(itemList,index,null, ImageScene.ANALYSIS)
                }
            }
        }

        tvHintText.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setData(questionNode: QuestionNode) {
        this.questionNode = questionNode
        // The redo tip is shown only when defaultScore equals 8.
        tvRedoTip.visibility =
            if (questionNode.defaultScore == 8) View.VISIBLE else View.GONE

        tvAnswerText.setLaTeXText(questionNode.questionResult.mergedRightAnswer)
        //标准回答

        //解题提示
        tvHintText.setLaTeXText(questionNode.questionResult.mergedHint)

        bindQuestion(questionNode.questionResult.question)
    }

    open fun bindQuestion(question: Question) {
        // When there is no video, the area is hidden and videoInfo keeps any earlier value or
        // stays unset.
        if (question.video == null) {
            videoView?.visibility = View.GONE
            return
        }
        videoInfo = question.video!!

        videoView?.visibility = View.VISIBLE
        // The click passes the question captured here, so it always refers to the last bound
        // question.
        videoView?.setOnClickListener {
            paperListener.playVideo(question)
        }

        videoCoverView.setImageURI(videoInfo.coverUrl)
    }


}
