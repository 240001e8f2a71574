/*
 * Shows the answer images of one subjective question as a grid of square tiles followed by an
 * upload button, with room for four images. setData must run first: it stores the question node,
 * clears every grid child except the last one (the button) and adds a tile for each existing
 * image. updateImage then refreshes a tile's status or appends a tile. Tile callbacks remove an
 * image, open the viewer or retry an upload through the listener. Each tile is found again by its
 * tag, which is its UploadImage.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import com.bytedance.common.utility.n
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.util.ExamToastHelper
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UploadImage
import com.edu.android.utils.ClickIntervalChecker
import com.google.android.flexbox.FlexboxLayout
import org.jetbrains.anko.g

/**
 * 主观题的图片上传视图
 */
@SuppressLint("ViewConstructor")
class SubjectiveUploadView(context: Context, paperListener: SubjectiveQuestionListener) : LinearLayout(context) {

    /**
     * The attach callback is dropped when ClickIntervalChecker reports too short an interval, and
     * it passes the image's index in answerImages so the viewer opens on that image.
     */
    private val imageListener = object : PaperItemActionListener {
        override fun onAnswerImageAttached(answerImage: UploadImage, view: View?) {
            if (!ClickIntervalChecker.isIntervalElapsed()) return

            val uploadImages = questionNode.answerState.answerImages!!
            paperListener.onClickImage(uploadImages, uploadImages.indexOf(answerImage), view, ImageScene.UPLOAD)
        }

        override fun onAnswerImageRemoved(answerImage: UploadImage) {
            removeImageFromGrid(answerImage)
        }

        // A tap on a tile asks the listener to upload that image again.
        override fun onAnswerImageClicked(answerImage: UploadImage) {
            paperListener.onRetryUpload(answerImage)
        }
    }

    /**
     * Assigned by setData; updateImage, removeImageFromGrid and the tile callbacks throw if they
     * run before it.
     */
    private lateinit var questionNode: QuestionNode

    private var itemSize = 0

    private var viewCache: MutableMap<Int, View?>? = null

    init {
        orientation = VERTICAL
        minimumHeight = g.a(this.context, 236)
        setBackgroundResource(R.drawable.exam_subjective_card_bg_shadow)
        LinearLayout.inflate(context, R.layout.exam_view_subjective_upload, this)
        // Three tiles per row: the space left after subtracting g.a(context, 80) from
        // n.a(context), split three ways.
        itemSize = (n.a(context) - g.a(this.context, 80)) / 3

        (findCachedView(R.id.btnUpload) as ImageView).updateLayoutParams {
            width = itemSize + g.a(context, 16)
            height = itemSize + g.a(context, 16)
        }
        (findCachedView(R.id.btnUpload) as ImageView).setOnClickListener {
            // 上传按钮本身也在 girdLayout 中，所以 5 个子 View 即已有 4 张图片
            if ((findCachedView(R.id.girdLayout) as FlexboxLayout).childCount >= 5) {
                ExamToastHelper.showToast(context, R.string.exam_upload_over_max_num)
                ExamToastHelper.checkContext(context, R.string.exam_upload_over_max_num)
                return@setOnClickListener
            }
            paperListener.onCameraUpload()
        }
    }

    fun setData(questionNode: QuestionNode) {
        this.questionNode = questionNode
        // removeViewsInLayout(0, childCount - 1) removes all children but the last, so the upload
        // button must be the last child; requestLayout is called afterwards because
        // removeViewsInLayout does not request one.
        val childCount = (findCachedView(R.id.girdLayout) as FlexboxLayout).childCount
        (findCachedView(R.id.girdLayout) as FlexboxLayout).removeViewsInLayout(0, childCount - 1)
        (findCachedView(R.id.girdLayout) as FlexboxLayout).requestLayout()

        questionNode.answerState.answerImages?.forEach {
            addImageView(it)
        }
    }

    /**
     * The image leaves the question node even when no tile carries its tag; with four images the
     * removal leaves four children, so the button is deselected.
     */
    private fun removeImageFromGrid(answerImage: UploadImage) {
        questionNode.removeAnswerImage(answerImage)
        (findCachedView(R.id.girdLayout) as FlexboxLayout)
            .findViewWithTag<View>(answerImage)?.let {
                (findCachedView(R.id.girdLayout) as FlexboxLayout).removeView(it)
            }
        (findCachedView(R.id.btnUpload) as ImageView).isSelected =
            (findCachedView(R.id.girdLayout) as FlexboxLayout).childCount > 4
    }

    /**
     * The tile goes in at index childCount - 1, just before the button, so the button stays last;
     * with the button alone, childCount is 1 and the tile goes in at index 0. The button is
     * selected once there are five children.
     */
    private fun addImageView(answerImage: UploadImage) {
        val view = UploadImageItemView(context, imageListener)
        view.layoutParams = FlexboxLayout.LayoutParams(
            itemSize,
            itemSize
        ).apply {
            setMargins(g.a(context, 8), g.a(context, 8), 0, 0)
        }
        view.tag = answerImage
        view.showAnswerImage(answerImage)

        (findCachedView(R.id.girdLayout) as FlexboxLayout).addView(
            view,
            (findCachedView(R.id.girdLayout) as FlexboxLayout).childCount - 1
        )
        (findCachedView(R.id.btnUpload) as ImageView).isSelected =
            (findCachedView(R.id.girdLayout) as FlexboxLayout).childCount > 4
    }

    /**
     * A known image only gets a status refresh; an unknown image is added to the node and the
     * grid, and this path applies no four-image check.
     */
    fun updateImage(answerImage: UploadImage) {
        val imageView = (findCachedView(R.id.girdLayout) as FlexboxLayout).findViewWithTag<View>(answerImage) as UploadImageItemView?
        if (imageView != null) {
            imageView.setUploadStatus(answerImage.status)
        } else {
            questionNode.addAnswerImage(answerImage)
            addImageView(answerImage)
        }
    }

    /**
     * A null lookup is not cached, so a missing id is searched again on every call.
     */
    private fun findCachedView(id: Int): View? {
        if (viewCache == null) { viewCache = HashMap<Int, View?>() }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.set(id, view)
        }

        return view
    }
}
