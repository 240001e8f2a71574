/*
 * Shows a dialog pinned to the bottom of the screen at full width, and unless the device
 * manufacturer is vivo or oppo, it hides the navigation and status bars in sticky immersive mode.
 * The window is made non-focusable before super.show() and becomes focusable again only after the
 * system UI flags are applied.
 */
package com.edu.classroom.im.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/**
 * The context must not be null, because the constructor throws a NullPointerException before the
 * dialog exists.
 */
class BottomDialog(private val activity: FragmentActivity, context: Context?, themeResId: Int) :
    Dialog(context!!, themeResId) {

    override fun show() {
        val window = window
        if (window == null) {
            super.show()
        } else {
            // Set before super.show() and cleared at the end of this method, so the window cannot
            // take focus while it first appears and the immersive flags are applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            //设置window布局参数：宽度被设置为全屏
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM) //window垂直居下layout的方式
            super.show()

            //隐藏导航栏
            if (!Build.MANUFACTURER.equals("vivo", true) && !Build.MANUFACTURER.equals(
                    "oppo",
                    true
                )
            ) {
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
            // Restores focusability so the dialog's content, such as an input field, can receive
            // focus and keyboard input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }
}
