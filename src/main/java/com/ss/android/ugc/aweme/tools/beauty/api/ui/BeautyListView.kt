/*
 * Defines a beauty item list bound to a category list, with separate selected, current and pending
 * beauty slots and a string-keyed integer value map.
 */
package com.ss.android.ugc.aweme.tools.beauty.api.ui

import androidx.collection.ArrayMap
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.adapter.BeautyListAdapter

/**
 * 美化项列表展示接口
 */
interface BeautyListView {
    fun bindList()

    fun unbindList()

    /**
     * 获取美颜列表适配器
     */
    val beautyAdapter: BeautyListAdapter

    /**
     * 获取分类列表适配器
     */
    val categoryAdapter: BeautyListAdapter

    /**
     * 设置分类列表
     * @param categories 分类列表
     */
    fun setCategories(categories: List<BeautyCategory>)

    /**
     * Both setter and getter use a nullable beauty, so having no selection is a valid state.
     */
    fun setSelectedBeauty(selectedBeauty: ComposerBeauty?)

    fun getSelectedBeauty(): ComposerBeauty?

    fun setCurrentBeauty(currentBeauty: ComposerBeauty?)


    /**
     * 设置美化值映射
     */
    fun setBeautyValues(beautyValues: ArrayMap<String, Int>?)

    fun selectCategory(category: BeautyCategory)

    fun isScrolling(): Boolean

    fun isEditing(): Boolean

    /**
     * Pending beauty is a nullable slot kept apart from the selected and current beauties.
     */
    fun setPendingBeauty(pendingBeauty: ComposerBeauty?)

    fun getPendingBeauty(): ComposerBeauty?

    fun resetSelection()

}
