/*
 * Plain Dialog, not a BaseDialog, that shows group_request_dialog and forwards taps on
 * open_camera_btn to the listen callback. onCreate sets the layout before binding the click, so
 * the button can be found.
 */
package com.edu.classroom.base.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GroupRequestDialog(context: Context) : Dialog(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Must be assigned before the button is tapped, or the access throws
     * UninitializedPropertyAccessException. The returned Boolean is ignored, and the dialog stays
     * open.
     */
    lateinit var listen: () -> Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                25313
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_request_dialog)
        bindOpenCameraClick()
    }

    /**
     * Needs the layout already set, since findViewById must find open_camera_btn.
     */
    fun bindOpenCameraClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25314).isSupported) {
            return
        }
        findViewById<TextView>(R.id.open_camera_btn).setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    25315
                ).isSupported
            ) {
                return@setOnClickListener
            }
            listen.invoke()
        }
    }

}
