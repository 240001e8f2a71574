/*
 * Shows a non-cancelable dialog saying the teacher closed evaluation, with a close button that
 * counts down from three seconds and then dismisses the dialog. onViewCreated disables the button
 * and posts three delayed runnables on it: the two-second label at 1000 ms, the one-second label
 * at 2000 ms, and at 3000 ms the plain label plus the dismiss.
 */
package com.edu.classroom.comment.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.widget.CommonDialog

/**
 * description: 评价结束Dialog
 */
class CommentCloseTipDialog : CommonDialog() {

    init {
        setCancelable(false)
        setDialogType(1)
        setTitle("评价已关闭")
        setContent("老师已关闭评价，未提交的内容可课后继续编辑")
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val singleBtn = view.findViewById<TextView>(R.id.single_btn_textview)
        // Disabled, and the dialog is non-cancelable, so only the timed dismiss below closes it.
        singleBtn.isEnabled = false
        singleBtn.text = "关闭（3S）"
        singleBtn.postDelayed(Runnable {
            singleBtn.text = "关闭"
            try {
                this@CommentCloseTipDialog.dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 3000)
        singleBtn.postDelayed(CloseButtonOneSecond(singleBtn), 2000)
        singleBtn.postDelayed(CloseButtonTwoSecond(singleBtn), 1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
