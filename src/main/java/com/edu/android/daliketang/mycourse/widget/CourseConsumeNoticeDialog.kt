/*
 * Shows a notice dialog built from a BankeConsumeWindow. Its confirm button and its close image do
 * the same thing: each dismisses the dialog and then calls h.a with the same path, the stored
 * bankeId and keciId, and activity_trans_type 1. The constructor only stores the three values.
 * onCreate inflates the layout and overwrites the title and description only where the window
 * supplies text, so the layout's own text stays otherwise.
 */
package com.edu.android.daliketang.mycourse.widget

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.router.h
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.repository.model.BankeConsumeWindow
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CourseConsumeNoticeDialog : BaseDialog {
    /**
     * Kept so both click handlers can pass this value as the keci_id extra after the dialog is
     * dismissed.
     */
    private val keciId: String
    private val bankeId: String
    private val consumeWindow: BankeConsumeWindow

    constructor(
        context: Context,
        keciId: String,
        bankeId: String,
        window: BankeConsumeWindow
    ) : super(context, R.style.common_dialog_style) {
        this.keciId = keciId
        this.bankeId = bankeId
        consumeWindow = window
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // When the Robust PatchProxy reports the call as handled, the method returns without
        // running its own body; every guarded method in these files follows the same pattern.
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                13179
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_consume_notice_dialog)
        // TextUtils.isEmpty is true for both null and "", so in either case titleText keeps the
        // text from the layout.
        if ((!TextUtils.isEmpty(consumeWindow.title))) {
            findViewById<TextView>(R.id.titleText).text = consumeWindow.title
        }
        if ((!TextUtils.isEmpty(consumeWindow.text))) {
            findViewById<TextView>(R.id.descText).text = consumeWindow.text
        }
        // Touching outside the dialog does not close it; it closes through one of the two click
        // handlers below.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.knowBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(v),
                        this,
                        changeQuickRedirect,
                        false,
                        13181
                    ).isSupported
                ) {
                    return
                }
                // The dialog is dismissed first, then h.a is chained with the view's context, the
                // route path and the banke_id, keci_id and activity_trans_type extras.
                dismiss()
                h.a(v.getContext(), "//course/quality/router")
                    .a("banke_id", bankeId)
                    .a("keci_id", keciId)
                    .a("activity_trans_type", 1)
                    .a()
            }
        })
        findViewById<ImageView>(R.id.closeImage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(v), this, changeQuickRedirect, false, 13182
                    ).isSupported
                ) {
                    return
                }
                // Same sequence as the confirm button, so closing through the image leads to the
                // same h.a call with the same extras.
                dismiss()
                h.a(v.getContext(), "//course/quality/router")
                    .a("banke_id", bankeId)
                    .a("keci_id", keciId)
                    .a("activity_trans_type", 1)
                    .a()
            }
        })
    }

    /**
     * Static redirect that every PatchProxy guard in this class passes, including the guards
     * inside the anonymous listeners.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
