package com.ss.android.ugc.aweme.tools.beauty.api.ui

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

/**
 * 美化效果监听接口
 */
interface BeautyValueListener {
    /**
     * 应用美化效果
     */
    fun onApply()

    /**
     * 重置美化效果
     */
    fun onReset()

    /**
     * 美化项变更
     */
    fun onBeautiesChanged(beauties: List<ComposerBeauty>)

    /**
     * 美化值变更
     */
    fun onValuesChanged(values: Map<ComposerBeauty, Float>)

    /**
     * 启用状态变更
     */
    fun onEnabledChanged(enabled: Boolean)
}
