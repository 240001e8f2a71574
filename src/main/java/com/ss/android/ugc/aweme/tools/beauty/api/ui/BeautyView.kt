package com.ss.android.ugc.aweme.tools.beauty.api.ui

import android.view.View
import android.view.ViewGroup

/**
 * 美化面板基础接口
 */
interface BeautyView {
    /**
     * 获取根视图
     */
    fun getRoot(): View

    /**
     * 设置容器
     */
    public fun setContainer(container: ViewGroup)

    /**
     * 显示面板
     */
    fun show()

    /**
     * 隐藏面板
     */
    fun hide()

    /**
     * 设置关闭按钮点击监听
     */
    fun setDismissViewClickListener(listener: View.OnClickListener)

    /**
     * 释放资源
     */
    fun onDestroy()
}
