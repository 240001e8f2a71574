/*
 * Shows the fixed exam_dialog_auto_submit layout in a dialog that setCancelable(false) keeps the
 * back key from closing, with outside-touch dismissal also turned off through BaseDialog.
 */
package com.edu.android.daliketang.exam.dialog

import android.content.Context
import android.os.Bundle
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AutoSubmitDialog(context: Context) : BaseDialog(context, R.style.common_dialog_style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7191).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setCancelable(false)
        enableOutsideTouchDismiss(false)
        setContentView(R.layout.exam_dialog_auto_submit)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
