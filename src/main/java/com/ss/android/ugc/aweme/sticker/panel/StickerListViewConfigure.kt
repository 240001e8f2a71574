/*
 * Holds the display settings for one sticker list: how many stickers fit in a row, the view cache
 * size, optional factories that build loading, empty, favorite-empty, error-retry, header and
 * footer views inside a given parent ViewGroup, and the settings for each item holder.
 */
package com.ss.android.ugc.aweme.sticker.panel

import android.view.View
import android.view.ViewGroup

/**
 * Only spanCount is a var, so it can be changed after construction; errorRetryView yields a Pair
 * of two views.
 */
data class StickerListViewConfigure(
    /**
     * 贴纸列表一行展示数量
     */
    var spanCount: Int = 5,
    /**
     * 贴纸列表viewCacheSize
     */
    val viewCacheSize: Int = 5,
    /**
     * 贴纸列表loadingView
     */
    val loadingView: ((ViewGroup) -> View)? = null,
    /**
     * 贴纸列表emptyView
     */
    val emptyView: ((ViewGroup) -> View)? = null,
    /**
     * 贴纸列表favoriteEmptyView
     */
    val favoriteEmptyView: ((ViewGroup) -> View)? = null,
    /**
     * 贴纸列表errorView
     */
    val errorRetryView: ((ViewGroup) -> Pair<View, View>)? = null,
    /**
     * 贴纸列表stickerViewHolderConfigure
     */
    val stickerViewHolderConfigure: StickerViewHolderConfigure = StickerViewHolderConfigure(),

    /**
     * 贴纸列表是否懒加载贴纸数据
     */
    val lazyRenderStickerData: Boolean = false,
    /**
     * 头部自定义布局
     */
    val headerViewProvider: ((ViewGroup) -> View)? = null,

    /**
     * 底部自定义布局
     */
    val footerViewProvider: ((ViewGroup) -> View)? = null
)
