/*
 * An error overlay that inflates its layout into itself, shows a tip message and a retry button,
 * and hides itself after running the retry callback. Callers set the texts and the listener, then
 * switch visibility with show and hide.
 */
package com.edu.classroom.classgame.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.edu.android.daliketang.R

class ClassGameErrorView(context: Context) : FrameLayout(context) {
    private val rootLayout by lazy {
        LayoutInflater.from(context).inflate(R.layout.class_game_error_view, this, false)
    }

    private val tipsView by lazy { rootLayout.findViewById<TextView>(R.id.load_tip) }
    private val retryButton by lazy { rootLayout.findViewById<TextView>(R.id.retry) }
    /** 点击重试按钮时的回调 */
    private var retryListener: (() -> Unit)? = null

    init {
        // Using retryButton here forces the lazy rootLayout to inflate. The layout is inflated
        // with attachToRoot false, so the addView call below is what attaches it.
        retryButton.setOnClickListener {
            retryListener?.invoke()
            // The view hides itself after any retry click, even when no listener is set, so a
            // retry handler does not need to call hide.
            visibility = View.GONE
        }
        addView(rootLayout)
    }

    /** 设置加载异常时的错误信息 */
    fun setTipsText(tips: String) {
        tipsView.text = tips
    }

    /** 设置重试按钮名称 */
    fun setRetryText(hint: String) {
        retryButton.text = hint
    }

    /** 设置重试回调 */
    fun setRetryListener(listener: () -> Unit) {
        retryListener = listener
    }

    /** 显示默认异常操作页面 */
    fun show() {
        visibility = View.VISIBLE
    }

    /** 隐藏默认异常操作页面 */
    fun hide() {
        visibility = View.GONE
    }
}
