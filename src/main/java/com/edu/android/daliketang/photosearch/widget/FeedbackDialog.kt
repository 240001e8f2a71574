/*
 * Shows a sliding feedback dialog whose options each report a code to a FeedbackListener and then
 * close it. show resets the closing guard and, once posted to the target view, runs slideDialog to
 * animate the panel in; dismiss runs slideDialog in reverse and calls the real dismiss only when
 * that animation ends. onClick sets the guard so only the first tap after each show is handled,
 * and onDetachedFromWindow drops the listener. Every method first asks PatchProxy and returns at
 * once when it reports the call as supported.
 */
package com.edu.android.daliketang.photosearch.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.photosearch.R
import com.edu.android.photosearch.base.model.FeedBackType
import com.edu.android.widget.slideDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FeedbackDialog(context: Context, private var listener: FeedbackListener?) : BaseDialog(context, R.style.common_dialog_style), View.OnClickListener {

    /**
     * Set by the first handled click and cleared in show, so repeated taps during the closing
     * animation cannot send a second option or start a second dismiss.
     */
    private var closing = false

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, quickRedirect, false, 14939).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Touching outside cancels the dialog, which reaches the overridden dismiss and its
        // slide-out but sends no option code.
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_feedback)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14940).isSupported) {
            return
        }
        findViewById<FrameLayout>(R.id.bgView).setOnClickListener(this)
        findViewById<TextView>(R.id.question_mismatch).setOnClickListener(this)
        findViewById<TextView>(R.id.answer_wrong).setOnClickListener(this)
        findViewById<TextView>(R.id.answer_null).setOnClickListener(this)
        findViewById<TextView>(R.id.answer_no_understand).setOnClickListener(this)
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 14941).isSupported) {
            return
        }
        // A tap that arrives while closing is true is dropped, even on a different option.
        if (closing) {
            return
        }
        closing = true
        when (v.id) {
            // Background and cancel both report code 9 and start the slide-out at once, without
            // recoloring anything.
            R.id.bgView, R.id.dialog_cancel -> {
                listener?.onOptionSelected(9)
                dismiss()
            }
            // Each real option highlights its own text, reports its code (1 to 4 in branch order),
            // then waits 200 ms on the target view before dismissing, so the highlight is visible
            // before the panel slides away.
            R.id.question_mismatch -> {
                findViewById<TextView>(R.id.question_mismatch).setTextColor(Color.parseColor("#10A4FF"))
                listener?.onOptionSelected(1)
                findViewById<LinearLayout>(R.id.targetView).postDelayed(Runnable {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14947).isSupported) {
                        return@Runnable
                    }
                    dismiss()
                }, 200)
            }
            R.id.answer_wrong -> {
                findViewById<TextView>(R.id.answer_wrong).setTextColor(Color.parseColor("#10A4FF"))
                listener?.onOptionSelected(2)
                findViewById<LinearLayout>(R.id.targetView).postDelayed(Runnable {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14948).isSupported) {
                        return@Runnable
                    }
                    dismiss()
                }, 200)
            }
            R.id.answer_null -> {
                findViewById<TextView>(R.id.answer_null).setTextColor(Color.parseColor("#10A4FF"))
                listener?.onOptionSelected(3)
                findViewById<LinearLayout>(R.id.targetView).postDelayed(Runnable {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14949).isSupported) {
                        return@Runnable
                    }
                    dismiss()
                }, 200)
            }
            R.id.answer_no_understand -> {
                findViewById<TextView>(R.id.answer_no_understand).setTextColor(Color.parseColor("#10A4FF"))
                listener?.onOptionSelected(4)
                findViewById<LinearLayout>(R.id.targetView).postDelayed(Runnable {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14950).isSupported) {
                        return@Runnable
                    }
                    dismiss()
                }, 200)
            }
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14942).isSupported) {
            return
        }
        // Cleared before super.show so a dialog shown again after an earlier dismissal accepts
        // clicks again.
        closing = false
        super.show()
        // The slide-in is posted to the target view so it runs after show has returned and the
        // content is attached, not inside this call.
        findViewById<LinearLayout>(R.id.targetView).post(Runnable {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14951).isSupported) {
                return@Runnable
            }
            slideDialog(findViewById<LinearLayout>(R.id.targetView), this)
        })
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14943).isSupported) {
            return
        }
        // Passing true runs the slide the other way; super.dismiss happens only in animationEnd,
        // so the window stays up until the animation finishes, and an exception it throws is
        // caught and ignored.
        slideDialog(findViewById(R.id.targetView), this, true, animationEnd = {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14946).isSupported) {
                return@slideDialog
            }
            try {
                super.dismiss()
            } catch (e: Exception) {
            }
        })
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14944).isSupported) {
            return
        }
        // Releases the owner's listener when the window goes away, so the dialog no longer holds a
        // reference to it.
        listener = null
        super.onDetachedFromWindow()
    }

    /**
     * Receives the chosen option code from onClick, typed by the FeedBackType annotation.
     */
    interface FeedbackListener {
        fun onOptionSelected(@FeedBackType selectType: Int)
    }
}
