package com.edu.android.daliketang.videohomework.core.adaption

import android.view.View
import com.edu.android.common.activity.BaseActivity

/**
 * Base of the video homework record and edit screens. After the common start-up hooks it lays the screen out
 * (setLayout), binds its views (onBindViews), and once the window is laid out, and again whenever its size
 * changes, tells the subclass to fit its preview to it (onAdaptChanged) while adapting is enabled.
 */
abstract class BaseScreenAdaptActivity : BaseActivity() {

    private var adaptEnabled = true
    private var lastWidth = 0
    private var lastHeight = 0

    private val layoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        if (v.width != lastWidth || v.height != lastHeight) {
            lastWidth = v.width
            lastHeight = v.height
            ScreenAdaptManager.updateScreen(v.width, v.height)
            if (adaptEnabled) onAdaptChanged()
        }
    }

    override fun initViews() {
        super.initViews()
        setLayout()
        onBindViews()
        window.decorView.addOnLayoutChangeListener(layoutListener)
    }

    override fun onDestroy() {
        window.decorView.removeOnLayoutChangeListener(layoutListener)
        super.onDestroy()
    }

    open fun setLayout() {}

    /** Fits the preview to the window as it stands now, as a change of its size does. */
    fun refreshScreenAdapt() {
        val v = window.decorView
        ScreenAdaptManager.updateScreen(v.width, v.height)
        if (adaptEnabled) onAdaptChanged()
    }

    open fun onBindViews() {}

    /** Called with ScreenAdaptManager holding the current screen size. */
    open fun onAdaptChanged() {}

    open fun setAdaptEnabled(value: Boolean) {
        adaptEnabled = value
    }

    open fun setStatusBarLightMode(lightMode: Boolean) {
        setLightStatusBar(lightMode)
    }

    open fun setNavBarLightMode(lightMode: Boolean) {
        val decorView = window.decorView
        decorView.systemUiVisibility = if (lightMode) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
}
