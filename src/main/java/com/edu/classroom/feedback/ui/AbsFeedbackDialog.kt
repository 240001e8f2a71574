/*
 * Base for feedback dialogs: subclasses supply a layout and fill it in initView, then initData.
 * Both dismiss paths only log, notify the global dialog-visibility listener and call the doDismiss
 * hook; the fragment closes once superDismissAllowingStateLoss runs, which also rearms the guard.
 */
package com.edu.classroom.feedback.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.dialog.BaseDialogFragment
import com.edu.classroom.feedback.monitor.FeedbackLogger

abstract class AbsFeedbackDialog : BaseDialogFragment() {

    // Guards against re-entrant dismissal until the real dismiss has run
    private var isDismissing: Boolean = false

    var viewShot: Bitmap? = null

    abstract fun layoutId(): Int

    abstract fun initView(rootView: View)

    abstract fun initData()

    /**
     * Inflated without a parent; views are bound before initData runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(layoutId(), null, false)
        initView(rootView)
        initData()
        return rootView
    }

    /**
     * A repeat call while a dismissal is pending returns early, so the listener hears one close.
     */
    override fun dismiss() {
        if (isDismissing) return
        isDismissing = true

        FeedbackLogger.d("dismiss")
        UiConfig.get().dialogVisibleListener.onDialogDismiss(dialog)
        doDismiss()
    }

    override fun dismissAllowingStateLoss() {
        if (isDismissing) return
        isDismissing = true

        FeedbackLogger.d("dismissAllowingStateLoss")
        UiConfig.get().dialogVisibleListener.onDialogDismiss(dialog)
        doDismiss()
    }

    /**
     * Clearing the flag afterwards lets a later dismiss go through again.
     */
    fun superDismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        isDismissing = false
    }

    /**
     * Overrides decide when to call superDismissAllowingStateLoss.
     */
    open fun doDismiss() {
    }

    /**
     * No-op without an activity or a dialog window.
     */
    fun hideSoftInput() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        (dialog?.window?.decorView)?.also {
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun showToast(msg: String) {
        // Detached from a context, the message is dropped.
        val activity = context ?: return
        UiConfig.get().toast.showToast(activity, msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val FEEDBACK_TAG = "feed_back"

        const val TAG = "FeedbackDialog"
    }
}
