/*
 * A Runnable that passes the question view's context and a fixed upload-failure message to a
 * helper.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.daliketang.exam.widget.BaseQuestionView

class UploadFailedToast(private val questionView: BaseQuestionView) : Runnable {
    override fun run() {
        com.bytedance.common.utility.n.a(questionView.context, "图片上传失败，请检查网络后重试")
    }
}
