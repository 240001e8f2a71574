/*
 * Shows a full-screen customer-service dialog that slides up and offers to dial a fixed phone
 * number. onCreate sets the layout and window animation, then bindClickListeners wires three
 * views: the call button opens the system dialer and closes the dialog, while the cancel button
 * and the container only dismiss it. Every method and listener first asks PatchProxy about the
 * call, and when it reports isSupported the rest of the body is skipped.
 */
package com.edu.android.daliketang.mine.uiview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.mine.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CustomerServiceDialog(context: Context) : BaseDialog(context, R.style.mine_Dialog_Fullscreen) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 10162).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_call_customer_service)
        // The !! makes a dialog without a window throw here rather than skip the animation.
        window!!.setWindowAnimations(R.style.mine_Dialog_Window_Down_To_Up)
        // Listeners are bound only after setContentView, because the lookups in bindClickListeners
        // search the inflated layout and would return null before it exists.
        this.bindClickListeners()
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10163).isSupported) {
            return
        }
        findViewById<TextView>(R.id.call_service).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 10164).isSupported) {
                    return
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; FLAG_ACTIVITY_NEW_TASK lets the activity start from the dialog's Context
                // even when that Context is not an Activity.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                dismiss()
            }
        })
        findViewById<TextView>(R.id.cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 10165).isSupported) {
                    return
                }
                dismiss()
            }
        })
        // Taps on the container that no child view handles also dismiss the dialog.
        findViewById<RelativeLayout>(R.id.container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 10166).isSupported) {
                    return
                }
                dismiss()
            }
        })
    }
}
