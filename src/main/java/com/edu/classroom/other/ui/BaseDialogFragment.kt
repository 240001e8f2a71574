/*
 * Serves as a dialog fragment base that tracks whether its view exists, registers its dialog
 * window in an app-wide dialog view registry, and builds a dialog that copies the host activity's
 * system UI flags and lays an eye-protect mask over its content. Each override first asks
 * PatchProxy whether a patch redirect handles the call; if it does, the patched code runs and the
 * normal body is skipped. mStatusViewValid turns true in onViewCreated and false in onCreate,
 * onDestroyView and onDestroy, so subclasses can check it before touching views. Registration
 * happens in onActivityCreated, and both dismiss paths clear the whole registry, not only this
 * fragment's entry.
 */
package com.edu.classroom.other.ui

import android.app.Dialog
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.edu.android.daliketang.R
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.ui.eyeprotect.EyeProtectHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.ref.WeakReference

open class BaseDialogFragment : DialogFragment() {
    /**
     * True only between onViewCreated and onDestroyView or onDestroy; reset in onCreate so a
     * re-created fragment starts with no valid view.
     */
    var mStatusViewValid: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // When a patch redirect claims this method, its dispatch replaces the whole body,
        // including the super call; the other overrides follow the same pattern.
        if (PatchProxy.isSupport(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 14592, arrayOf(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 14592, arrayOf(Bundle::class.java), Void.TYPE)
            return
        }
        super.onCreate(savedInstanceState)
        mStatusViewValid = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 14593, arrayOf(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 14593, arrayOf(Bundle::class.java), Void.TYPE)
            return
        }
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateDialog, so the dialog and its decor view already exist; when there is
        // no dialog, nothing is registered. The WeakReference lets the window be collected even if
        // the registry outlives it.
        dialog?.window?.decorView?.let { view -> AppComponent.AppContextProvider.getInstance().getDialogViewRegistry().addDialogView(WeakReference(view)) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (PatchProxy.isSupport(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 14594, arrayOf(Bundle::class.java), Dialog::class.java))
            PatchProxy.accessDispatch(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 14594, arrayOf(Bundle::class.java), Dialog::class.java) as Dialog else
            object : Dialog(activity, theme) {
                // Added on the first show after creation or dismissal, and only recoloured on
                // later shows while it stays attached.
                private var maskView: View? = null

                override fun show() {
                    if (PatchProxy.isSupport(arrayOf(), this, dialogChangeQuickRedirect, false, 14602, arrayOf(), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf(), this, dialogChangeQuickRedirect, false, 14602, arrayOf(), Void.TYPE)
                        return
                    }
                    val window = window
                    val activity = activity
                    // Shown unfocusable first, then takes over the activity's system UI visibility and becomes focusable again
                    if (window != null && activity!!.window != null) {
                        // Set before super.show() so the window is added unfocusable; focus is
                        // restored below only after the activity's flags are copied, and it stays
                        // off if the activity is finishing.
                        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                        super.show()
                        if (!activity.isFinishing) {
                            window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                        }
                    } else {
                        super.show()
                    }

                    // Full-size overlay tinted by the eye-protect setting
                    if (window != null && activity != null) {
                        // The colour is chosen on every show, so switching eye protection between
                        // shows takes effect: off gives a transparent overlay, on gives
                        // eye_protect_mask_color.
                        val color = if (EyeProtectHolder.isEyeProtectOpen())
                            R.color.eye_protect_mask_color
                        else
                            R.color.transparent
                        if (maskView == null) {
                            maskView = View(context)
                            maskView!!.setBackgroundColor(ContextCompat.getColor(context, color))
                            val lp = WindowManager.LayoutParams()
                            lp.format = PixelFormat.RGBA_8888
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT
                            // Added after the dialog's own content, so it is drawn above that
                            // content and covers the whole window.
                            window.addContentView(maskView, lp)
                        } else {
                            maskView!!.setBackgroundColor(ContextCompat.getColor(activity, color))
                        }
                    }
                }

                override fun dismiss() {
                    if (PatchProxy.isSupport(arrayOf(), this, dialogChangeQuickRedirect, false, 14603, arrayOf(), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf(), this, dialogChangeQuickRedirect, false, 14603, arrayOf(), Void.TYPE)
                        return
                    }
                    super.dismiss()
                    // Removing the overlay and dropping the reference makes the next show add a
                    // new overlay instead of recolouring this one.
                    (maskView?.parent as? ViewGroup)?.removeView(maskView)
                    maskView = null
                }
            }
    }

    /**
     * After the dismissal, every registered dialog view is cleared, not only this dialog's;
     * dismissAllowingStateLoss does the same.
     */
    override fun dismiss() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 14595, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 14595, arrayOf(), Void.TYPE)
            return
        }
        super.dismiss()
        AppComponent.AppContextProvider.getInstance().getDialogViewRegistry().getDialogViews().clear()
    }

    override fun dismissAllowingStateLoss() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 14596, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 14596, arrayOf(), Void.TYPE)
            return
        }
        super.dismissAllowingStateLoss()
        AppComponent.AppContextProvider.getInstance().getDialogViewRegistry().getDialogViews().clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 14597, arrayOf(View::class.java, Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 14597, arrayOf(View::class.java, Bundle::class.java), Void.TYPE)
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // From here until onDestroyView the fragment's view may be used.
        mStatusViewValid = true
    }

    override fun onDestroyView() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 14598, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 14598, arrayOf(), Void.TYPE)
            return
        }
        super.onDestroyView()
        mStatusViewValid = false
    }

    override fun onDestroy() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 14599, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 14599, arrayOf(), Void.TYPE)
            return
        }
        super.onDestroy()
        // Also cleared here, which covers a fragment that never created a view and so never
        // reached onDestroyView.
        mStatusViewValid = false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Patch redirect for the dialog created in onCreateDialog
        @JvmField
        var dialogChangeQuickRedirect: ChangeQuickRedirect? = null
    }
}
