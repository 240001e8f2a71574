/*
 * Colours the status bar of an Activity. On API 21 and later it sets the window's status bar
 * colour directly. On API 19-20 it makes the status bar translucent and places a coloured view of
 * status bar height on the decor view, reusing that view by id. It also makes content children fit
 * system windows, so they sit below the bar. Below API 19 nothing happens. Every colour first
 * passes through blendColor, which darkens it by alpha.
 */
package com.edu.android.questioncard.statusbar

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import com.edu.android.daliketang.R

object StatusBarUtils {
    /**
     * Id used to find an existing fake bar, so repeated calls recolour it rather than adding
     * another.
     */
    private val fakeStatusBarId = R.id.fake_status_bar_view
    private val translucentViewId = R.id.translucent_view

    /**
     * 设置Activity状态栏的灰度
     *
     * @param statusColor 必传，要改变的状态栏的颜色
     *
     * @param alpha       可选，状态栏的透明度，范围：0-255
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt statusColor: Int, @IntRange(from = 0, to = 255) alpha: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            //拿到当前window添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //清除半透明标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //设置statusBar颜色
            window.statusBarColor = blendColor(statusColor, alpha)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取当前window
            val window = activity.window
            //设置状态栏 FLAG_TRANSLUCENT_STATUS 这样 layout in can尽全力向上铺
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //SDK 19 的时候不是transparent 直接自己添加一层额外的
            val root = window.decorView as ViewGroup
            //只允许添加一个状态栏占位类 ， 否则无限添加会导致leak
            val fakeStatusBarFrameView = root.findViewById<View>(fakeStatusBarId)
            //添加额外的view
            if (fakeStatusBarFrameView != null) {
                // Only GONE is restored; an INVISIBLE bar stays hidden while its colour changes.
                if (fakeStatusBarFrameView.visibility == View.GONE) {
                    fakeStatusBarFrameView.visibility = View.VISIBLE
                }
                // 修改颜色
                fakeStatusBarFrameView.setBackgroundColor(blendColor(statusColor, alpha))
            } else {
                root.addView(createFakeStatusBarView(activity, statusColor, alpha))
            }
            //调整跟布局,让View在状态栏下方
            adjustContentViews(activity)
        }
    }

    /**
     * 设置Activity状态栏的灰度
     * @param statusColor 必传，要改变的状态栏的颜色, 默认透明度0。如需设置透明度，请使用带 alpha 参数的方法
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt statusColor: Int) =
        setStatusBarColor(activity, statusColor, 0)

    /**
     * 根据传入的颜色创建一个新的view设置颜色并且改变颜色
     */
    private fun createFakeStatusBarView(activity: Activity, @ColorInt statusColor: Int, alpha: Int): View {
        // Height comes from the system status bar dimension, so the view matches the bar it
        // covers.
        val frameLayout = View(activity)
        frameLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        frameLayout.setBackgroundColor(blendColor(statusColor, alpha))
        frameLayout.id = fakeStatusBarId
        return frameLayout
    }

    /**
     * 调整跟布局
     */
    private fun adjustContentViews(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val contentViewChildCount = contentView.childCount
        for (l in 0 until contentViewChildCount) {
            val view = contentView.getChildAt(l)
            // Only ViewGroup children are changed; fitsSystemWindows pads them by the status bar
            // inset, and clipToPadding keeps drawing inside that padding.
            if (view is ViewGroup) {
                view.fitsSystemWindows = true
                view.clipToPadding = true
            }
        }
    }

    /**
     * 获取通知栏高度
     *
     * @param context: 你的Activity或Fragment的Context对象
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the dimension is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Darkens each RGB channel toward black by the factor 1 - alpha/255, rounding to nearest, and
     * returns an opaque colour; alpha 0 returns the input unchanged, keeping its own alpha byte.
     */
    private fun blendColor(color: Int, alpha: Int): Int {
        if (alpha == 0) return color
        val f = 1 - alpha / 255f
        var red = color shr 16 and 0xFF
        var green = color shr 8 and 0xFF
        var blue = color and 0xFF
        // Example: red 200 with alpha 51 gives f 0.8, so 160 + 0.5 = 160.5, which truncates to
        // 160.
        red = (red * f + 0.5).toInt()
        green = (green * f + 0.5).toInt()
        blue = (blue * f + 0.5).toInt()
        // -0x1000000 is 0xFF000000, which forces full opacity.
        return -0x1000000 or (red shl 16) or (green shl 8) or blue
    }
}
