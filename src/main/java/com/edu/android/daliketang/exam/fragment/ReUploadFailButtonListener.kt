/*
 * Handles the three buttons of the re-upload failure dialog, using the state of the
 * ReUploadCompleteCallback that built it. The single-click and right buttons log a click event,
 * close the dialog and answer sheet, move to the failed item and submit with an extra flag. The
 * left button only closes the dialog and submits with two arguments.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.dialog.ImageReUploadFailDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Handles the buttons of the dialog shown when the image re-upload failed.
 */
class ReUploadFailButtonListener(
    private val dialog: ImageReUploadFailDialog,
    private val outer: ReUploadCompleteCallback,
    private val index: Int
    ) : CommonDialog.ButtonClickAdapter() {

    override fun onSingleClick() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7721).isSupported) {
            return
        }

        // params is the callback's own map, so this button_name stays in it after the event is
        // sent.
        outer.params["button_name"] = "back"
        TeaEventSender.sendEvent("exercise_photo_auto_reupload_fail_button_click", outer.params)

        dialog.run {
            // The isShowing check limits dismissing to a dialog still on screen.
            if (isShowing) dismissAllowingStateLoss()
        }
        outer.fragment.answerSheet?.run {
            if (isShowing) dismiss()
        }
        with(outer) {
            // index comes from the callback, which shows this dialog only when it is not -1; an
            // index past the end of items would throw here.
            fragment.gotoQuestion(items[index].first, 300)
            fragment.examListener?.submitExam(fragment.examination,false,true)
        }
    }

    override fun onLeftClick() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7722).isSupported) {
            return
        }

        dialog.run {
            if (isShowing) dismissAllowingStateLoss()
        }
        // Unlike the other two buttons, this one logs no event, leaves the answer sheet and pager
        // alone, and passes only two arguments to submitExam.
        outer.fragment.examListener?.submitExam(outer.fragment.examination, false)
    }

    override fun onRightClick() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7723).isSupported) {
            return
        }

        // Same steps as onSingleClick; only the logged button_name differs.
        outer.params["button_name"] = "submit"
        TeaEventSender.sendEvent("exercise_photo_auto_reupload_fail_button_click", outer.params)

        dialog.run {
            if (isShowing) dismissAllowingStateLoss()
        }
        outer.fragment.answerSheet?.run {
            if (isShowing) dismiss()
        }
        with(outer) {
            fragment.gotoQuestion(items[index].first, 300)
            fragment.examListener?.submitExam(fragment.examination,false,true)

        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
