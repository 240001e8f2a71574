/*
 * Every setContentView overload first lets BottomSheetDialog build its layout, then
 * installBehavior gives the design_bottom_sheet frame a hideable HBottomSheetBehavior. Its
 * callback cancels the dialog when the sheet reaches STATE_HIDDEN.
 */
package com.edu.android.questioncard.bottomsheetview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet dialog whose sheet moves by an HBottomSheetBehavior; the dialog is cancelled when
 * the sheet is hidden.
 */
open class HBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    /**
     * A theme of 0 leaves the choice of theme to BottomSheetDialog.
     */
    constructor(context: Context) : this(context, 0)

    override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
        installBehavior()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        installBehavior()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        installBehavior()
    }

    /**
     * This must run after super.setContentView, because the sheet frame exists only then. If the
     * frame or its coordinator params are missing, it returns quietly.
     */
    private fun installBehavior() {
        val sheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val params = sheet.layoutParams as? CoordinatorLayout.LayoutParams ?: return
        // Repeated setContentView calls keep the installed behavior, so no second behavior or
        // cancel callback is added.
        if (params.behavior is HBottomSheetBehavior<*>) return
        params.behavior = HBottomSheetBehavior<FrameLayout>().apply {
            // The sheet can reach STATE_HIDDEN only when it is hideable, and that state is what
            // cancels the dialog.
            isHideable = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // cancel is used rather than dismiss, so the dialog's cancel listener also
                        // runs.
                        cancel()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }
}
