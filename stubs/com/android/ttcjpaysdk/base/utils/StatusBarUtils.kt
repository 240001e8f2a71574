// Stand-in for the cashier SDK's (CJPay) status bar helper: a page drawn under a transparent status bar, and a view
// kept below it by the bar's height.
package com.android.ttcjpaysdk.base.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.android.ttcjpaysdk.base.widget.DensityUtils

object StatusBarUtils {
    @JvmStatic
    fun setStatusBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    @JvmStatic
    fun fitStatusBarView(activity: Activity, view: View) {
        view.setPadding(view.paddingLeft, DensityUtils.getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }
}
