/*
 * Bottom dialog with four clickable views routed through one onClick. The background and
 * cancelQuit only close it, while retakeRecord and quitRecord close it and send action code 1 or 2
 * to the listener. show and dismiss run slideDialog on targetView, and the window is closed only
 * from dismissInternal in the animationEnd callback. Each method first returns early when
 * PatchProxy.proxy reports isSupported.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.widget.slideDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RecordQuitDialog(
        context: Context, private var listener: QuitActionListener?)
    : BaseDialog(context, R.style.common_dialog_style),
        View.OnClickListener {

    interface QuitActionListener {
        fun onQuitAction(action : Int)
    }


    override fun onCreate(savedInstanceState : Bundle ?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 17645).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_record_quit)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17646).isSupported) {
            return
        }
        // All four views share this dialog as their click listener, so onClick tells them apart by
        // id.
        findViewById<FrameLayout>(R.id.bgView).setOnClickListener(this)
        findViewById<TextView>(R.id.retakeRecord).setOnClickListener(this)
        findViewById<TextView>(R.id.quitRecord).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelQuit).setOnClickListener(this)
    }


    override fun onClick(v : View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 17647).isSupported) {
            return
        }
        when (v.id) {
            // No action code is sent for these two views.
            R.id.bgView, R.id.cancelQuit -> {
                dismiss()
            }
            R.id.retakeRecord -> {
                // Code 1 is sent for retakeRecord and code 2 for quitRecord, in each case after
                // the close has been requested.
                dismiss()
                listener?.onQuitAction(1)
            }
            R.id.quitRecord -> {
                dismiss()
                listener?.onQuitAction(2)
            }
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17648).isSupported) {
            return
        }
        super.show()

        // Posted so that slideDialog runs on a later main-thread pass, after super.show has
        // returned.
        findViewById<LinearLayout>(R.id.targetView).post {
            slideDialog(findViewById<LinearLayout>(R.id.targetView), this)
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17649).isSupported) {
            return
        }
        // super.dismiss is reached only through animationEnd, and an exception thrown there is
        // caught and dropped.
        slideDialog(findViewById<LinearLayout>(R.id.targetView), this, isDismiss = true, animationEnd = {
            try {
                dismissInternal()
            }catch (ex : Exception){}

        })
    }

    override fun onDetachedFromWindow(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17650).isSupported) {
            return
        }
        // After this, onClick still closes the dialog but sends no action codes.
        listener = null
        super.onDetachedFromWindow()
    }

    private fun dismissInternal(){
       if (PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 17651).isSupported) {
            return
        }
        // Bypasses the animated dismiss override and closes through BaseDialog.
        super.dismiss()
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
