/*
 * ClickableSpan that ignores clicks arriving within 500 ms of the last accepted click and passes
 * the rest to onSafeClick.
 */
package com.android.ttcjpaysdk.base.widget

import android.text.style.ClickableSpan
import android.view.View

/**
 * 防抖动的ClickableSpan基类
 * 继承自ClickableSpan，添加防抖动功能，防止快速连续点击
 */
abstract class DebouncedClickableSpan : ClickableSpan() {
    private var lastClickTime: Long = 0
    private val debounceInterval = 500 // 防抖动时间间隔，单位毫秒

    override fun onClick(widget: View) {
        val currentTime = System.currentTimeMillis()
        // 检测是否处于防抖动时间内
        if (currentTime > 0 && lastClickTime >= 0 && currentTime - lastClickTime >= 0 && currentTime - lastClickTime < debounceInterval) {
            return
        }
        lastClickTime = currentTime
        onSafeClick(widget)
    }

    /**
     * 实际的点击处理方法，由子类实现
     */
    abstract fun onSafeClick(widget: View)
}
