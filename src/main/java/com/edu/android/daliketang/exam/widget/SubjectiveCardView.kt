/*
 * Shows one subjective question as a card: the question content goes into a LaTeXtView inside a
 * scroll view, with an optional audio view and a wrong-times label. bindQuestion is the
 * per-question entry point. It swaps the audio view, resets the scroll position and refreshes the
 * image list that the tap listener reads. It also posts a check that shows a mask while more
 * content lies below. scrollBy and canScrollVertically act on the inner scroll view, so a parent
 * that scrolls the card moves the question content. All child lookups go through findCachedView.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.util.getImages
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UploadImage
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.a.ImageTapListener
import com.edu.ev.latex.android.span.CustomImageSpan

@SuppressLint("ViewConstructor")
class SubjectiveCardView(context: Context, paperListener: SubjectiveQuestionListener) : FrameLayout(context) {
    private var showAnswerFlag: Boolean = false
    private var audioView: AbsExamAudioView? = null
    private val contentWidth: Int

    init {
        contentWidth = org.jetbrains.anko.g.a(this.context, 357)
        minimumHeight = org.jetbrains.anko.g.a(this.context, 161)
        setBackgroundResource(R.drawable.exam_subjective_card_bg_shadow)
        inflate(context, R.layout.exam_view_subjective_content, this)

        (findCachedView(R.id.tvQuestionContent) as LaTeXtView).imageTapListener = object : ImageTapListener {
            override fun onImageTap(img: CustomImageSpan?, src: String?) {
                // Matches the tapped span's source against the images taken from the bound
                // question. Before the first bindQuestion the list is empty, so a tap does
                // nothing.
                val index = imageList.indexOfFirst { it.imageUri == src }
                if (index >= 0) {
                    paperListener.onClickImage(imageList, index, null, ImageScene.CONTENT)
                }
            }
        }
        (findCachedView(R.id.tvQuestionContent) as LaTeXtView).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 绑定一个新问题
     */
    fun bindQuestion(questionNode: QuestionNode, audioView: AbsExamAudioView?, wrongTimes: Int, showAnswerFlag: Boolean) {
        // 音频View变化时才替换
        if (audioView != null && this.audioView != audioView) {
            (findCachedView(R.id.audioLayout) as FrameLayout).removeAllViews()
            (findCachedView(R.id.audioLayout) as FrameLayout).addView(audioView)
        }
        // A null audioView hides the container but leaves the old child inside it. Because
        // this.audioView becomes null, the next non-null view is always re-added.
        findCachedView(R.id.audioLayout).visibility = if (audioView != null) View.VISIBLE else View.GONE
        this.audioView = audioView

        this.showAnswerFlag = showAnswerFlag

        (findCachedView(R.id.tvQuestionContent) as LaTeXtView).setSpanText(questionNode.contentSpannable)
        // 回到顶部
        findCachedView(R.id.scrollView).scrollY = 0

        // Posted so the check runs after layout has measured the new content. Since scrollY was
        // just set to 0, the mask shows whenever the scroll range exceeds 1.
        findCachedView(R.id.contentLayout).post(object : Runnable {
            override fun run() {
                findCachedView(R.id.maskingView).visibility = if (canScrollVertically(1)) View.VISIBLE else View.GONE
            }
        })

        // 提取问题中的图片列表
        imageList = questionNode.contentSpannable.getImages()

        // Zero or a negative count hides the label, so a recycled card never shows the previous
        // question's count.
        if (wrongTimes > 0) {
            findCachedView(R.id.tvWrongTimes).visibility = View.VISIBLE
            (findCachedView(R.id.tvWrongTimes) as TextView).text  = context.getString(R.string.exam_question_wrong_times, wrongTimes)
        } else {
            findCachedView(R.id.tvWrongTimes).visibility = View.GONE
        }

    }

    /**
     * Forwards to the inner scroll view, so the card itself never scrolls.
     */
    override fun scrollBy(x: Int, y: Int) {
        findCachedView(R.id.scrollView).scrollBy(x, y)
    }

    fun getScrollRange(): Int {
        // Content height minus the scroll view's inner height. For example, content 1000, scroll
        // view 600 and padding 20 + 20 give 1000 - 560 = 440.
        return (findCachedView(R.id.contentLayout).height - (findCachedView(R.id.scrollView).height - findCachedView(R.id.scrollView).paddingTop - findCachedView(R.id.scrollView).paddingBottom))
    }

    override fun canScrollVertically(direction: Int): Boolean {
        val offset: Int = getScrollRange()
        if (offset <= 0) {
            return false
        } else {
            return if (direction < 0) {
                findCachedView(R.id.scrollView).scrollY > 0
            } else {
                // With a range of 440, downward scrolling is reported until scrollY reaches 439.
                findCachedView(R.id.scrollView).scrollY < offset - 1
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming height spec is replaced, so the measured height is at most contentWidth.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST))
    }

    private var imageList = listOf<UploadImage>()

    /**
     * This initializer runs after the init block, so the map filled there is replaced by null and
     * rebuilt on the next lookup.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
        }

        // Each id is looked up with findViewById once, and later calls return the stored view.
        return viewCache.getOrPut(id) { findViewById(id) }
    }
}
