/*
 * Base DialogFragment whose dialog is shown without changing the activity's system UI flags and
 * can be covered by an eye-protection tint. onActivityCreated registers the dialog window's decor
 * view as BaseApplication's anchor, and both dismiss paths pass that view to clearAnchorView. The
 * Dialog built in onCreateDialog adds a mask view on show and removes it on dismiss.
 */
package com.edu.android.common.activity

import android.app.Dialog
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import java.lang.ref.WeakReference

open class BaseDialogFragment : DialogFragment() {
    /**
     * True only from onViewCreated until onDestroyView; onCreate and onDestroy also reset it, so
     * it is false whenever no fragment view exists.
     */
    var mStatusViewValid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStatusViewValid = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Held weakly so the application-wide reference does not keep the dialog window
                // alive after it closes.
                BaseApplication.getInstance().anchorView = WeakReference(window.decorView)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity, theme) {
            private var maskView: View? = null
            override fun show() {
                val window = window
                val activity = activity
                // The window is made non-focusable before super.show() so it does not take focus
                // as it appears. The activity's systemUiVisibility is then copied onto the dialog
                // and focus is allowed again. If the activity is finishing, the flag stays set.
                if (window != null && activity!!.window != null) {
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                    super.show()
                    if (!activity.isFinishing) {
                        val systemUiVisibility = activity.window.decorView.systemUiVisibility
                        window.decorView.systemUiVisibility = systemUiVisibility
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                } else {
                    super.show()
                }
                if (window != null && activity != null) {
                    // Full-screen overlay tinted when eye protection is enabled
                    val isProtect = PreferenceStore.getSettingPrefs(activity).getBoolean("eye_protection", false)
                    val color = if (isProtect) R.color.eye_protect_mask_color else R.color.transparent
                    // Created once per show/dismiss cycle and stretched over the whole window
                    // above the content; repeated show() calls without a dismiss only recolor it.
                    if (maskView == null) {
                        maskView = View(context)
                        maskView!!.setBackgroundColor(ContextCompat.getColor(context, color))
                        val params = WindowManager.LayoutParams()
                        params.format = PixelFormat.RGBA_8888
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                        window.addContentView(
                                maskView, params
                        )
                    } else {
                        maskView!!.setBackgroundColor(ContextCompat.getColor(activity, color))
                    }
                }
            }

            override fun dismiss() {
                super.dismiss()
                (maskView?.parent as? ViewGroup)?.removeView(maskView)
                // Cleared after removal so the next show() creates and adds a new mask.
                maskView = null
            }
        }
    }

    override fun dismiss() {
        // Read before dismissing so clearAnchorView receives the window this dialog registered in
        // onActivityCreated.
        val decorView = dialog?.window?.decorView
        super.dismiss()
        // Clears the anchor only when it still points at this dialog's window.
        BaseApplication.getInstance().clearAnchorView(decorView)
    }

    override fun dismissAllowingStateLoss() {
        val decorView = dialog?.window?.decorView
        super.dismissAllowingStateLoss()
        BaseApplication.getInstance().clearAnchorView(decorView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStatusViewValid = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mStatusViewValid = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mStatusViewValid = false
    }
}
