/*
 * Callbacks an answer-image item uses to report a click, an attach with an optional shared view,
 * or a removal.
 */
package com.edu.android.daliketang.exam.widget

import android.view.View
import com.edu.android.exam.api.UploadImage

/**
 * 点击了答案图片的监听器
 */
interface PaperItemActionListener {

    fun onAnswerImageClicked(uploadImage: UploadImage)

    fun onAnswerImageAttached(uploadImage: UploadImage, shareTo: View?)

    fun onAnswerImageRemoved(uploadImage: UploadImage)
}
