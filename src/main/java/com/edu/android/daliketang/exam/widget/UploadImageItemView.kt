/*
 * Shows one answer image as a square tile and switches its overlay according to upload status. The
 * overlay is the progress bar, mask, status icon and text, and the delete and retry buttons.
 * showAnswerImage must run before any click, because every click handler passes the lateinit
 * answerImage to the listener. setUploadStatus remembers the previous status. When an upload
 * leaves the uploading state (1), it first shows a success or error banner for one second, then
 * settles into the plain idle or failed layout.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.exam.api.AnswerImageStatus
import com.edu.android.exam.api.UploadImage
import kotlinx.android.synthetic.main.exam_view_upload_image_item.view.*

/**
 * 单元素图片上传View
 */
@SuppressLint("ViewConstructor")
internal class UploadImageItemView constructor(
    context: Context,
    picListener: PaperItemActionListener
) : ConstraintLayout(context) {
    // Set only by showAnswerImage; a click before that throws
    // UninitializedPropertyAccessException.
    lateinit var answerImage: UploadImage
    // The click lambdas read this property on each click, so a listener replaced later takes
    // effect at once.
    var picListener: PaperItemActionListener =
        picListener
        set(newValue) {
            field = newValue
        }
    // Starts at 2, so a first call can never show the one-second banner.
    @AnswerImageStatus
    private var imageStatus = 2

    init {
        inflate(context, R.layout.exam_view_upload_image_item, this)
        btnDelete.setOnClickListener {
            this.picListener.onAnswerImageRemoved(answerImage)
        }

        btnRetry.setOnClickListener {
            this.picListener.onAnswerImageClicked(answerImage)
        }

        // A tap on the tile itself reports the image together with this view.
        setOnClickListener {
            this.picListener.onAnswerImageAttached(answerImage, this)
        }
    }

    fun assignPicListener(picListener: PaperItemActionListener) {
        this.picListener = picListener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the width spec for the height too, so the tile is measured square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun showAnswerImage(answerImage: UploadImage, isHideRemoveBtn: Boolean = false) {
        this.answerImage = answerImage
        imageView.setImageURI(answerImage.imageUri)
        setUploadStatus(answerImage.status, isHideRemoveBtn)
    }

    fun setUploadStatus(@AnswerImageStatus newStatus: Int, isHideRemoveBtn: Boolean = false) {
        when (newStatus) {
            0, 2 -> {
                // Coming from uploading, this shows the success banner without buttons. After 1000
                // ms it calls again with 2; imageStatus is then 2, so the plain layout follows.
                if (imageStatus == 1) {
                    progressBar.visibility = View.GONE
                    btnDelete.visibility = View.GONE
                    btnRetry.visibility = View.GONE
                    ivStatusImg.visibility = View.VISIBLE
                    tvStatus.visibility = View.VISIBLE
                    maskingView.visibility = View.VISIBLE
                    ivStatusImg.setImageResource(R.drawable.exam_upload_status_success)
                    tvStatus.setText(R.string.exam_upload_success)
                    postDelayed(Runnable {
                        setUploadStatus(2)
                    }, 1000)
                } else {
                    progressBar.visibility = View.GONE
                    btnDelete.visibility = if (isHideRemoveBtn) View.GONE else View.VISIBLE
                    btnRetry.visibility = View.GONE
                    ivStatusImg.visibility = View.GONE
                    tvStatus.visibility = View.GONE
                    maskingView.visibility = View.GONE
                }
            }
            // upload failed
            3 -> {
                // Same pattern for failure. One second later the repeated call with 3 finds
                // imageStatus 3 and shows the delete and retry buttons.
                if (imageStatus == 1) {
                    progressBar.visibility = View.GONE
                    btnDelete.visibility = View.GONE
                    btnRetry.visibility = View.GONE
                    ivStatusImg.visibility = View.VISIBLE
                    tvStatus.visibility = View.VISIBLE
                    maskingView.visibility = View.VISIBLE
                    ivStatusImg.setImageResource(R.drawable.exam_upload_status_error)
                    tvStatus.setText(R.string.exam_upload_error)
                    postDelayed(Runnable {
                        setUploadStatus(3)
                    }, 1000)
                } else {
                    progressBar.visibility = View.GONE
                    btnDelete.visibility = View.VISIBLE
                    btnRetry.visibility = View.VISIBLE
                    ivStatusImg.visibility = View.GONE
                    tvStatus.visibility = View.GONE
                    maskingView.visibility = View.GONE
                }
            }
            // uploading
            1 -> {
                // Uploading never shows a banner, whatever the previous status was.
                progressBar.visibility = View.VISIBLE
                btnDelete.visibility = View.GONE
                btnRetry.visibility = View.GONE
                ivStatusImg.visibility = View.GONE
                tvStatus.visibility = View.VISIBLE
                maskingView.visibility = View.VISIBLE
                tvStatus.setText(R.string.exam_uploading)
            }
        }
        // Stored after the branches so that each branch compares against the previous status. An
        // unlisted value changes no views but is still stored.
        imageStatus = newStatus
    }
}
