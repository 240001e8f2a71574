/*
 * Shows one subjective question's answer as a card: a status icon beside the title, then either a
 * tip for a missing answer or the answer's image grid and teacher comment. The constructor
 * inflates the card layout and passes the comment callback to the embedded SubjectiveCommentView.
 * bindQuestion then uses the ScoreInfo to choose which child views are visible, and forwards
 * images to SubjectiveGridImageView and comment data to SubjectiveCommentView. Every call sets the
 * visibility of all four child views again, so one card can be rebound to another question.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.exam.api.CommentInfo
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.ScoreInfo
import com.edu.android.exam.api.isCommentEmpty
import com.edu.android.exam.api.isResultEmpty
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.exam_view_subjective_answer.view.*

@SuppressLint("ViewConstructor")
class SubjectiveAnswerView(
    context: Context,
    private val paperListener: SubjectiveQuestionListener,
    commentListener: QuestionCallback
) : ConstraintLayout(context) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private var commentInfo: CommentInfo? = null

    init {
        setBackgroundResource(R.drawable.exam_subjective_card_bg_shadow)
        // Keeps the existing padding and adds an extra amount to the bottom only.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + org.jetbrains.anko.g.a(this.context, 20))
        inflate(context, R.layout.exam_view_subjective_answer, this)
        // This must come after the inflate call, because commentView is looked up in the layout
        // that the inflate call adds.
        commentView.commentListener = commentListener
    }

    /**
     * 绑定题目数据，这里只绑定题目的作答数据
     */
    fun bindQuestion(questionNode: QuestionNode, scoreInfo: ScoreInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(questionNode, scoreInfo), this, patchRedirect, false, 8790).isSupported) {
            return
        }

        commentInfo = scoreInfo?.commentInfo
        // Only defaultScore values 1, 3, 4, 8 and 9 map to a status drawable. Any other value
        // gives 0.
        val resId = when(questionNode.defaultScore) {
            1 -> R.drawable.exam_answer_status_right
            3 -> R.drawable.exam_answer_status_miss
            4 -> R.drawable.exam_answer_status_wrong
            8 -> R.drawable.exam_answer_status_redoing
            9 -> R.drawable.exam_answer_status_redone
            else -> 0
        }
        // A resource id of 0 places no drawable, so an unmapped status clears any icon left from
        // an earlier bind.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)

        // The no-answer branch hides images, the empty-image text and the comment, and shows only
        // the missing-answer tip.
        if (scoreInfo.isResultEmpty()) {
            // 未提交作答
            tvImagesEmpty.hide()
            gridImageView.hide()
            commentView.hide()
            missTipView.show()
        } else {
            // 已提交作答
            missTipView.hide()
            if (scoreInfo?.correctedImages.isNullOrEmpty()) {
                // 未提交图片
                gridImageView.hide()
                tvImagesEmpty.show()
            } else {
                // 提交图片
                gridImageView.show()
                tvImagesEmpty.hide()
                // The non-null assertions depend on the isNullOrEmpty check above, which only
                // reaches this branch with a non-empty image list.
                gridImageView.bindImages(ImageScene.ANSWER, scoreInfo!!.correctedImages!!, paperListener)
            }

            // 点评信息
            if (scoreInfo?.commentInfo.isCommentEmpty()) {
                commentView.hide()
            } else {
                commentView.show()
                commentView.setData(scoreInfo?.commentInfo!!)
            }
        }
    }
    private fun View.hide() {
        visibility = View.GONE
    }

    private fun View.show() {
        visibility = View.VISIBLE
    }

}
