/*
 * Builds a dialog fragment whose dialog copies the host activity's system UI visibility when
 * shown, lays a full-window color mask over its content, and reports each show and dismiss to the
 * listener held by UiConfig. mStatusViewValid tracks whether the fragment's view exists:
 * onViewCreated sets it true, while onCreate, onDestroyView and onDestroy set it false. Every
 * override first passes its arguments to PatchProxy.proxy with changeQuickRedirect. When the
 * result reports isSupported, the normal body is skipped, and onCreateDialog returns the result's
 * value instead.
 */
package com.edu.classroom.base.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

open class BaseDialogFragment() : DialogFragment() {
    /**
     * True only from onViewCreated until onDestroyView or onDestroy resets it.
     */
    var mStatusViewValid: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 24648).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        mStatusViewValid = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val patch = PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 24649)
        if (!patch.isSupported) {
            // The dialog uses the fragment's activity as context and its theme, and has its own
            // changeQuickRedirect, separate from the companion field, for gating show and dismiss.
            return object : Dialog(activity, this.theme) {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                // Full-size overlay view added on top of the dialog content
                private var maskView: View? = null

                override fun show() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24655).isSupported) {
                        return
                    }
                    val window = this.window
                    val activity: FragmentActivity? = this@BaseDialogFragment.activity
                    // If either window is missing, the dialog is shown with no flag change and no
                    // visibility copy.
                    if (window != null && activity!!.window != null) {
                        // Show without focus first so the activity's system UI visibility can be copied over
                        window.setFlags(8, 8)
                        super.show()
                        // When the activity is finishing, flag 8 stays set on the dialog window
                        // and nothing is copied.
                        if (!activity.isFinishing) {
                            val decorView = window.decorView
                            val activityDecorView = activity.window.decorView
                            // Copying the activity's system UI visibility keeps the dialog's
                            // system bars in the same state as the screen beneath it.
                            decorView.systemUiVisibility = activityDecorView.systemUiVisibility
                            window.clearFlags(8)
                        }
                    } else {
                        super.show()
                    }

                    // The mask is handled only when both the dialog window and the activity are
                    // present.
                    if (window != null && activity != null) {
                        val maskColor: Int
                        // The color is chosen on every show, so turning eye protection on or off
                        // takes effect at the next show.
                        if (EyeProtectController.isEnabled) {
                            maskColor = EyeProtectController.maskColor
                        } else {
                            maskColor = ContextCompat.getColor(this.context, R.color.transparent)
                        }

                        // The mask is created and added once; later shows only recolor it, unless
                        // dismiss has dropped the reference.
                        if (maskView == null) {
                            maskView = View(this.context)
                            maskView!!.setBackgroundColor(maskColor)
                            val params = WindowManager.LayoutParams()
                            params.format = 1
                            // The overlay covers the whole dialog window.
                            params.width = WindowManager.LayoutParams.MATCH_PARENT
                            params.height = WindowManager.LayoutParams.MATCH_PARENT
                            window.addContentView(maskView, params)
                        } else {
                            maskView!!.setBackgroundColor(maskColor)
                        }
                    }

                    UiConfig.get().dialogVisibleListener.onDialogShow(this@BaseDialogFragment.dialog)
                }

                override fun dismiss() {
                    if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24656).isSupported) {
                        super.dismiss()
                        // Clearing the reference makes the next show create and add a new mask
                        // view.
                        this.maskView = null
                        // The listener is notified only after super.dismiss has run, and receives
                        // the fragment's dialog.
                        UiConfig.get().dialogVisibleListener.onDialogDismiss(this@BaseDialogFragment.dialog)
                    }

                }
            }
        } else {
            return patch.result as Dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 24650).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        mStatusViewValid = true
    }

    override fun onDestroyView() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24651).isSupported) {
            super.onDestroyView()
            mStatusViewValid = false
        }

    }

    override fun onDestroy() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24652).isSupported) {
            super.onDestroy()
            mStatusViewValid = false
        }

    }

    companion object {

        /**
         * One field shared by all instances; every override in this class passes it to
         * PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
