/*
 * Builds one-button CommonDialog instances for the classroom: a tip dialog with caller-supplied
 * text and an error dialog whose text comes from a server exception. In both dialogs, pressing the
 * button finishes the given activity.
 */
package com.edu.classroom.teach.component.widget

import android.app.Activity
import com.edu.android.daliketang.R
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ui.widget.CommonDialog

object DialogFactory {

    /**
     * Back press is disabled, so it cannot dismiss this dialog, and the button finishes the
     * activity.
     */
    fun createTipDialog(activity: Activity?, tips: String): CommonDialog {
        val dialog = CommonDialog()
        dialog.setDialogType(1)
        dialog.setTitle(tips)
        dialog.setSingleBtnText("我知道了")
        dialog.setEnableBackPressed(false)
        dialog.setOnClickAdapter(ConfirmOnClickAdapter(activity))
        return dialog
    }

    fun createErrorDialog(activity: Activity?, e: Throwable?): CommonDialog {
        // Only an ApiServerException supplies server text; any other throwable, or null, yields an
        // empty string.
        val errTips = if (e is ApiServerException) {
            e.errTips
        } else {
            ""
        }
        val dialog = CommonDialog()
        // Neither cancelling nor back press dismisses it, which leaves the button to close it.
        dialog.isCancelable = false
        dialog.setEnableBackPressed(false)
        dialog.setDialogType(1)
        // Blank text falls back to the enter_room_error resource; with a null activity the title
        // is null.
        dialog.setTitle(if (errTips.isBlank()) {
            activity?.getString(R.string.enter_room_error)
        } else {
            errTips
        })
        dialog.setOnClickAdapter(ExitOnClickAdapter(activity))
        return dialog
    }

    private class ExitOnClickAdapter(private val activity: Activity?) : CommonDialog.OnClickAdapter() {
        /**
         * Does nothing when the activity is null.
         */
        override fun onSingleClick() {
            activity?.finish()
        }
    }

    private class ConfirmOnClickAdapter(private val activity: Activity?) : CommonDialog.OnClickAdapter() {
        override fun onSingleClick() {
            activity?.finish()
        }
    }

}
