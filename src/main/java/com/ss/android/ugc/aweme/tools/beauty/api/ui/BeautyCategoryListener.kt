package com.ss.android.ugc.aweme.tools.beauty.api.ui

import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory

/**
 * 分类监听接口
 */
interface BeautyCategoryListener {
    /**
     * 清除所有分类
     */
    public fun clearCategories()

    /**
     * 显示指定分类
     */
    public fun showCategories(categories: List<BeautyCategory>)
}
