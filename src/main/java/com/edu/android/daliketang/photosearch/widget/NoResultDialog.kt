/*
 * Shows a non-cancelable dialog for a search with no result, offering close, supported-types and
 * retry buttons that hand the decision back to a NoResultListener. The dialog never dismisses
 * itself; the listener is given the dialog and must close it. Each button clears the listener
 * after calling it, so only the first tap among the three reaches the owner.
 */
package com.edu.android.daliketang.photosearch.widget

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.photosearch.R
import com.edu.android.photosearch.base.PhotoSearchConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class NoResultDialog(
    context: Context,
    var listener: NoResultListener?
) : BaseDialog(context, R.style.common_dialog_style) {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, quickRedirect, false, 14952).isSupported) {
            return
        }
        // Back presses and outside touches do not close it, leaving the buttons as the only way
        // out.
        setCancelable(false)
        setContentView(R.layout.dialog_no_result)
        bindButtons()
    }

    private fun bindButtons() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 14953).isSupported) {
            return
        }
        findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener { v ->
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 14954).isSupported) {
                return@setOnClickListener
            }
            listener?.onDismissRequested(this)
            // Cleared after the call, so a later tap on any button does nothing.
            listener = null
        }
        findViewById<TextView>(R.id.showSupportType).setOnClickListener { v ->
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 14955).isSupported) {
                return@setOnClickListener
            }
            listener?.onSupportTypeRequested(this)
            listener = null
        }
        findViewById<TextView>(R.id.photoRetry).setOnClickListener { v ->
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 14956).isSupported) {
                return@setOnClickListener
            }
            listener?.onDismissRequested(this)
            // Retry also logs an entry to the photo page with the configured enterFrom and scene
            // set to unrecognized, after the listener call and before the listener is cleared.
            TeaEventSender.sendEvent("enter_kousuan_grade_photopage", mapOf("enter_from" to PhotoSearchConfig.enterFrom, "scene" to "unrecognized"))
            listener = null
        }
    }

    interface NoResultListener {
        fun onSupportTypeRequested(dialog: BaseDialog)
        fun onDismissRequested(dialog: BaseDialog)
    }
}
