/*
 * Wraps every dialog layout in a shared container that can dismiss the dialog on taps, and lays a
 * full-screen tint view over the content that is coloured only when the eye-protection setting is
 * on. setContentView inflates the caller's layout into the container's rootView, so
 * setCanceledOnTouchOutside(true) must come before it for the tap listener to be attached. show()
 * adds the window without focus, copies the host activity's system UI visibility, then makes it
 * focusable, and onWindowFocusChanged repeats the copy. Each method first asks PatchProxy and
 * returns early when it reports the call as supported.
 */
package com.edu.android.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Base dialog with outside-touch dismissal and eye-protection mask.
 */
open class BaseDialog constructor(
    context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {
    /**
     * The cast runs on first access, so a context that is not an Activity fails only when
     * getActivity() is first called.
     */
    private val activity: Lazy<Activity> = lazy { context as Activity }
    private var rootView: ViewGroup? = null
    private var maskView: View? = null
    /**
     * Read only by setContentView, so changing it afterwards neither adds nor removes the tap
     * listener.
     */
    private var cancelOnTouchOutside = false

    override fun setContentView(layoutResID: Int) {
        if (PatchProxy.proxy(arrayOf(layoutResID), this, changeQuickRedirect, false, 1099).isSupported) {
            return
        }
        // The wrapper layout becomes the content view so rootView exists; the caller's layout id
        // is then inflated into rootView as a child.
        super.setContentView(R.layout.common_basedialog_layout)
        rootView = findViewById(R.id.rootView)
        LayoutInflater.from(context).inflate(layoutResID, rootView)
        if (cancelOnTouchOutside) {
            rootView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1105).isSupported) {
                        return
                    }
                    dismiss()
                }

            })
        }
    }

    /**
     * Has an effect only after setContentView has set rootView, and passing false leaves any
     * listener already attached in place.
     */
    fun enableOutsideTouchDismiss(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf(enable), this, changeQuickRedirect, false, 1100).isSupported) {
            return
        }
        if (enable) {
            rootView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1106).isSupported) {
                        return
                    }
                    dismiss()
                }

            })
        }
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        if (PatchProxy.proxy(arrayOf(cancel), this, changeQuickRedirect, false, 1101).isSupported) {
            return
        }
        super.setCanceledOnTouchOutside(cancel)
        this.cancelOnTouchOutside = cancel
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1102).isSupported) {
            return
        }
        if (getWindow() != null && getActivity().window != null) {
            // The window is shown non-focusable so that it takes the activity's system UI
            // visibility before it can gain focus.
            getWindow()!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            super.show()
            // If the activity is finishing, the flag is never cleared and the dialog stays
            // non-focusable.
            if (!getActivity().isFinishing) {
                getWindow()!!.decorView.systemUiVisibility = getActivity().window.decorView.systemUiVisibility
                getWindow()!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        } else {
            super.show()
        }
        val isEyeProtect = PreferenceStore.getSettingPrefs(context)
            .getBoolean("eye_protection", false)
        // With eye_protection false the mask is still added but painted transparent, so it shows
        // nothing.
        val eyeProtectColorId = if (isEyeProtect) R.color.eye_protect_mask_color else R.color.transparent

        val tempView = maskView
        // The mask is added only on the first show; later shows just recolour it, so a changed
        // setting applies on the next show().
        if (tempView == null) {
            maskView = View(getContext())
            maskView!!.setBackgroundColor(ContextCompat.getColor(getContext(), eyeProtectColorId))
            val layoutParams = WindowManager.LayoutParams().apply {
                format = PixelFormat.RGBA_8888
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // Added after the content from setContentView, so the full-size mask sits above it.
            getWindow()!!.addContentView(maskView, layoutParams)
        } else {
            tempView.setBackgroundColor(ContextCompat.getColor(getContext(), eyeProtectColorId))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf(hasFocus), this, changeQuickRedirect, false, 1103).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && getWindow() != null && getActivity().window != null) {
            getWindow()!!.decorView.systemUiVisibility = getActivity().window.decorView.systemUiVisibility
        }
    }

    /**
     * Returns the result PatchProxy supplies when it handles the call, otherwise the lazily cast
     * context.
     */
    fun getActivity(): Activity {
        val redirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1098)
        return if (redirect.isSupported) {
            redirect.result as Activity
        } else this.activity.value
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
