/*
 * Shows the praise prompt with three actions: feedback, go to praise, or close. Opening it logs a
 * show event, and each button logs a click event with its result before cancelling the dialog.
 */
package com.edu.android.daliketang.praise

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.router.h
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.utils.TeaEventSender

class FivePraiseDialog(context: Context, from: String) : BaseDialog(context, R.style.common_dialog_style) {
    /**
     * The same map is sent with both events; "result" is added only on a click, so the show event
     * carries just "trigger".
     */
    private val params = hashMapOf<String, Any>("trigger" to from)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.five_praise_dialog_layout)
        setupButtons()
        TeaEventSender.sendEvent("opinion_window_show", params)
    }

    private fun setupButtons() {
        findViewById<TextView>(R.id.feedback).setOnClickListener {
            h.a(context, "//mine/feedback").a()
            // The result is written into the shared map before sending, so the click event reports
            // which button was tapped.
            params["result"] = "feedback"
            TeaEventSender.sendEvent("opinion_window_click", params)
            cancel()
        }
        findViewById<TextView>(R.id.gotoPraise).setOnClickListener {
            // Runs before cancel() while the dialog's context is still usable.
            PraiseManager.launchPraise(context)
            params["result"] = "five_star"
            TeaEventSender.sendEvent("opinion_window_click", params)
            cancel()
        }
        findViewById<ImageView>(R.id.closeImage).setOnClickListener {
            params["result"] = "cancel"
            TeaEventSender.sendEvent("opinion_window_click", params)
            cancel()
        }
    }
}
