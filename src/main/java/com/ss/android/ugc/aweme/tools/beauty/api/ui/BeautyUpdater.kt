/*
 * Pushes beauty item updates, reset, enabled state and index selection to an item view;
 * updateComposer defaults to unselected with refresh.
 */
package com.ss.android.ugc.aweme.tools.beauty.api.ui

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

/**
 * 美化项更新接口
 */
interface BeautyUpdater {
    /**
     * 更新美化效果
     * @param item 美化效果项
     */
    public fun updateComposer(item: ComposerBeauty, isSelected: Boolean = false, shouldRefresh : Boolean = true)

    /**
     * 重置美化效果
     */
    fun reset()

    /**
     * 设置启用状态
     */
    fun setEnabled(enabled: Boolean)

    fun selectIndex(index: Int)

}
