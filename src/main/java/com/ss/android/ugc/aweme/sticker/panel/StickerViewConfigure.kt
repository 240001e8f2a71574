/*
 * Gathers the top-level sticker panel settings for backgrounds, camera mirroring, layout sizes,
 * search, face lock and transition timing. It nests the content view config and the list view
 * config, which in turn nests the settings for each item holder.
 */
package com.ss.android.ugc.aweme.sticker.panel

import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlin.jvm.JvmOverloads

data class StickerViewConfigure @JvmOverloads constructor(
    /**
     * 贴纸Tab背景
     */
    @DrawableRes val tabBackgroundDrawableRes: Int = 0,
    /**
     * 贴纸Panel背景
     */
    @DrawableRes val panelBackgroundDrawableRes: Int = 0,
    /**
     * 前后摄像头镜像逆转配置
     */
    val reverseCameraConfigure: ReverseCameraConfigure? = null,
    /**
     * 展示区域距离顶部的布局高度
     */
    val tagLayoutTopMargin: Int = 0,
    /**
     * 贴纸展示区域高度，宽度充满整个屏幕
     * 默认为0-代表使用默认高度
     */
    val stickerViewHeight: Int = 0,
    /**
     * 贴纸收藏图标颜色
     */
    @ColorRes val favoriteTintColor: Int = Color.WHITE,
    /**
     * 搜索功能是否可用
     */
    val isSearchEnable: Boolean = false,
    /**
     * 是否可以锁脸
     */
    val isLockStickerEnable: Boolean = false,
    /**
     * 普通贴纸进入到沉浸贴纸(开启沉浸可以生效的一个时间
     */
    val stickerTransitionStartDuration: Long = 490,
    /**
     * TabMode是否跟随Tab的数量变化
     */
    val isTabModeRelatedToTabCount: Boolean = true,
    /**
     * 贴纸contentView相关的配置（包含关于点击等配置）
     */
    val stickerContentViewConfig: StickerContentViewConfig = StickerContentViewConfig(),
    /**
     * 贴纸ListView相关配置（UI展示逻辑）
     */
    val stickerListViewConfigure: StickerListViewConfigure = StickerListViewConfigure()
)
