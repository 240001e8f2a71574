/*
 * Shows a non-cancellable dialog with an image re-upload count in the form "succeeded N of
 * totalNum". onCreate inflates the layout and shows zero, and setProgress rewrites the same text.
 * setProgress looks up the view on every call, so it needs onCreate to have set the layout first.
 */
package com.edu.android.daliketang.exam.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ImageReuploadDialog(context: Context,private val totalNum:Int
) : BaseDialog(context, R.style.common_dialog_style) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private fun resetProgressText() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7199).isSupported) {
            return
        }
        val progressText = findViewById<TextView>(R.id.progressText)
        progressText.setText("已成功0张/共${totalNum}张")
    }

    /**
     * The count is shown exactly as given and is never checked against totalNum.
     */
    fun setProgress(progress: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 7200).isSupported) {
            return
        }
        val progressText = findViewById<TextView>(R.id.progressText)
        progressText.setText("已成功${progress}张/共${totalNum}张")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7198).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are both ignored, so only a dismiss call from the owning
        // code closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.exam_dialog_image_reup)
        this.resetProgressText()
    }

}
