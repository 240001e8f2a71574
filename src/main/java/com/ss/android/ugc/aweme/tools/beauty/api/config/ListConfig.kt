package com.ss.android.ugc.aweme.tools.beauty.api.config

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyListView
import com.ss.android.ugc.aweme.tools.beauty.impl.view.BeautyListPanel

/**
 * 列表配置
 */
class ListConfig {

    /**
     * 是否跳过默认列表项
     */
    var skipDefault: Boolean = false

    /**
     * 内边距
     */
    val padding: Float = 12f

    /**
     * 宽度
     */
    val itemWidth: Float = 52f

    /**
     * 高度
     */
    val itemHeight: Float = 52f

    /**
     * 项间距
     */
    val itemSpacing: Float = 4f

    /**
     * 启用美化效果
     */
    var enabled: Boolean = true

    /**
     * 展示标签
     */
    val showLabel: Boolean = true

    /**
     * 默认图标
     */
    @DrawableRes
    val defaultIcon: Int = R.drawable.img_beauty_default

    /**
     * 选中颜色
     */
    @ColorRes
    val selectedColor: Int = R.color.white

    /**
     * 未选中颜色
     */
    @ColorRes
    val unselectedColor: Int = R.color.white

    /**
     * 是否显示分割线
     */
    val showDivider: Boolean = true

    /**
     * 是否显示红点
     */
    val showIndicator: Boolean = true

    /**
     * 红点图标
     */
    @DrawableRes
    val redPointIcon: Int = R.drawable.beauty_item_red_point

    /**
     * 红点颜色
     */
    @ColorRes
    val indicatorColor: Int = R.color.tools_std_primary

    /**
     * 文字颜色
     */
    @ColorRes
    val textColor: Int = R.color.white

    /**
     * 描边宽度
     */
    @Dimension(unit = Dimension.DP)
    val strokeWidth: Int = 2

    /**
     * 描边颜色
     */
    @ColorRes
    val strokeColor: Int = R.color.tools_std_primary

    /**
     * View 初始化配置
     */
    val viewFactory: (Context, View, BeautyConfig, BeautyListPanel) -> BeautyListView? = { _, _, _, _ -> null }
}
