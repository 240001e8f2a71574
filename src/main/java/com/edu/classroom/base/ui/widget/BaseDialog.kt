/*
 * Base dialog that places any layout passed by resource id inside a shared container layout. It
 * can dismiss when that container is tapped, and it covers the content with a full-window backdrop
 * view. The backdrop takes the eye-protection mask color when that mode is on and is transparent
 * otherwise. show() copies the host activity's systemUiVisibility onto the dialog window, and
 * show() and dismiss() report to UiConfig's dialogVisibleListener. Every overridden method first
 * calls PatchProxy.proxy and skips its own body when the result reports isSupported.
 */
package com.edu.classroom.base.ui.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.Lazy

/**
 * 基础dialog
 * */
open class BaseDialog protected constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val activityLazy: Lazy<Activity> = lazy(BaseDialogActivityLazy(context))
    /**
     * Read lazily through BaseDialogActivityLazy, which casts the constructor context to Activity.
     * A dialog built on a non-Activity context therefore throws on first access, which show()
     * reaches whenever the dialog has a window.
     */
    val mContext: Activity
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25204)
            return if (result.isSupported) result.result as Activity else activityLazy.value
        }
    private var rootView: ViewGroup? = null
    private var backdropView: View? = null
    override fun setContentView(layoutResID: Int) {
        if (PatchProxy.proxy(
                arrayOf(layoutResID),
                this,
                changeQuickRedirect,
                false,
                25205
            ).isSupported
        ) {
            return
        }
        // The shared base layout becomes the real content view. The requested layout is inflated
        // into rootView and attached there as a child, because a non-null parent is passed.
        super.setContentView(R.layout.classroom_common_basedialog_layout)
        rootView = findViewById(R.id.rootView)
        LayoutInflater.from(context).inflate(layoutResID, rootView)
        // The flag is read only here, so setCanceledOnTouchOutside(true) must come before
        // setContentView for taps on rootView to dismiss. Taps that no clickable child consumes
        // also reach rootView.
        if (canceledOnTouchOutside) {
            rootView?.setOnClickListener {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this,
                        changeQuickRedirect,
                        false,
                        25211
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                dismiss()
            }
        }
    }

    private var canceledOnTouchOutside: Boolean = false

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(cancel),
                this,
                changeQuickRedirect,
                false,
                25206
            ).isSupported
        ) {
            return
        }
        super.setCanceledOnTouchOutside(cancel)
        canceledOnTouchOutside = cancel
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25207).isSupported) {
            return
        }
        // A non-focusable window does not take focus when it is added. This lets the activity's
        // systemUiVisibility be copied onto the dialog's decor view first, and clearing the flag
        // afterwards lets the dialog take input.
        if (window != null && mContext.window != null) {
            // 显示前设置FLAG_NOT_FOCUSABLE，显示后将dialog window的systemUiVisibility值设置为和activity一样，再清除该flag
            window!!.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            super.show()
            // When the activity is finishing, both steps are skipped and the dialog window keeps
            // FLAG_NOT_FOCUSABLE.
            if (!mContext.isFinishing) {
                // 设置systemUiVisibility值
                window!!.decorView.systemUiVisibility = mContext.window.decorView.systemUiVisibility
                // 清除FLAG_NOT_FOCUSABLE
                window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        } else {
            super.show()
        }

        val isProtectEnable = EyeProtectController.isEnabled

        // The color is recomputed on every show, so a change to EyeProtectController between shows
        // takes effect the next time the dialog opens.
        val maskColor = if (isProtectEnable) {
            EyeProtectController.maskColor
        } else {
            ContextCompat.getColor(context, com.edu.android.daliketang.R.color.transparent)
        }

        // The backdrop is added once, after the existing content and at MATCH_PARENT, so it draws
        // over the whole layout. Later shows only recolor it rather than stacking new views.
        if (backdropView == null) {
            backdropView = View(context)
            backdropView?.setBackgroundColor(maskColor)
            val layoutParams = WindowManager.LayoutParams()// 初始化LayoutParams
            layoutParams.format = PixelFormat.RGBA_8888
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window!!.addContentView(backdropView, layoutParams)
        } else {
            backdropView?.setBackgroundColor(maskColor)
        }
        UiConfig.get().dialogVisibleListener.onDialogShow(this)
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25208).isSupported) {
            return
        }
        super.dismiss()
        // This runs on every dismiss() call, including calls made while the dialog is not showing.
        UiConfig.get().dialogVisibleListener.onDialogDismiss(this)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(hasFocus),
                this,
                changeQuickRedirect,
                false,
                25209
            ).isSupported
        ) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && window != null && mContext.window != null) {
            // 将dialog window的systemUiVisibility值设置为和activity一样
            window!!.decorView.systemUiVisibility = mContext.window.decorView.systemUiVisibility
        }
    }
}
