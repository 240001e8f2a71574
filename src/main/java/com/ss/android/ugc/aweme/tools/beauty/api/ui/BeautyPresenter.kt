package com.ss.android.ugc.aweme.tools.beauty.api.ui

/**
 * 美化控制器接口
 */
interface BeautyPresenter {
    /**
     * 启动控制器
     */
    fun start()

    /**
     * 停止控制器
     */
    fun stop()

    /**
     * 刷新数据
     */
    fun refresh()

    /**
     * 是否正在加载
     */
    fun isLoading(): Boolean

    /**
     * 是否已激活
     */
    fun isActive(): Boolean
}
