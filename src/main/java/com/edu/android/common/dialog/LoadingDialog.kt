/*
 * Shows a loading message next to a rotating image on top of BaseDialog, and overrides the back
 * button to do nothing, so the dialog stays open until it is dismissed another way.
 */
package com.edu.android.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoadingDialog constructor(
    context: Context,
    private val loadingMessage: String,
    dialogTheme: Int
) : BaseDialog(context, dialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 1107).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // This runs inside the first show() and goes through BaseDialog's override, so a
        // tap-to-dismiss listener is attached only if setCanceledOnTouchOutside(true) was called
        // before show().
        setContentView(R.layout.circle_loading_dialog_layout)
        val messageView = findViewById<TextView>(R.id.loadingMsgView)
        messageView.text = this.loadingMessage
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation)
        if (animation != null) {
            findViewById<ImageView>(R.id.cacheLoadingImg).startAnimation(animation)
        }
    }

    // Back presses do not close the loading dialog.
    override fun onBackPressed() {}

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
