/*
 * Builds click handlers for payment dialog buttons. Each click notifies the optional dismiss
 * listener, closes the dialog and then, if an activity was given, acts on the click type. Some
 * types first store a result code and the current pay result's callback info in PayManager and
 * then send the activity back. Others only go back, or do nothing more. The listener and dismiss
 * steps still run when the activity is null.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import kotlin.jvm.JvmStatic

object DialogClickFactory {

    /**
     * Called on every click, before the dialog is closed.
     */
    interface DismissListener {
        fun onDismiss()
    }

    @JvmStatic
    fun createClickListener(
        clickType: Int,
        dialog: CJPayCommonDialog?,
        activity: Activity?,
        listener: DismissListener?
    ): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener runs before dismiss, so it fires first even for types that do
                // nothing else.
                listener?.onDismiss()
                dialog?.dismiss()
                val activity = activity
                if (activity != null) {
                    when (clickType) {
                        1 -> {
                            // setResultCode returns the manager used for the next call. The
                            // callback info is read from whatever pay result PayManager holds at
                            // that moment, which may be null.
                            val manager = PayManager.getInstance().setResultCode(104)
                            if (manager != null) {
                                val result = PayManager.getInstance().payResult
                                manager.setPayResultInfo(result?.callBackInfo)
                            }
                            activity.onBackPressed()
                            return
                        }
                        // Type 2, like type 5, only goes back and leaves the result code
                        // untouched.
                        2 -> activity.onBackPressed()
                        // Type 3 does the same as type 1, but with code 113.
                        3 -> {
                            val manager = PayManager.getInstance().setResultCode(113)
                            if (manager != null) {
                                val result2 = PayManager.getInstance().payResult
                                manager.setPayResultInfo(result2?.callBackInfo)
                            }
                            activity.onBackPressed()
                            return
                        }
                        // Types 4 and 6 stop once the dialog is closed and leave the activity
                        // where it is.
                        4, 6 -> {
                            return
                        }
                        5 -> activity.onBackPressed()
                        else -> {
                            // For unknown types, code 104 and callBackInfo are set only when
                            // there is no pay result, so a null is handed over; the activity then
                            // goes back.
                            if (PayManager.getInstance().payResult == null) {
                                val manager = PayManager.getInstance().setResultCode(104)
                                if (manager != null) {
                                    val result3 = PayManager.getInstance().payResult
                                    manager.setPayResultInfo(result3?.callBackInfo)
                                }
                            }
                            activity.onBackPressed()
                            return
                        }
                    }
                }
            }
        }
    }
}
