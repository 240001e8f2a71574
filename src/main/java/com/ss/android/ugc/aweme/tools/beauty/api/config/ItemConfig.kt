package com.ss.android.ugc.aweme.tools.beauty.api.config

import android.content.Context
import android.view.View
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyUpdater
import com.ss.android.ugc.aweme.tools.beauty.views.BeautyItemView

/**
 * Open, but its members are final vals, so a subclass cannot override these defaults.
 */
open class ItemConfig {
    /**
     * 是否展示滑动数值文字信息
     */
    val enabled = false

    val maxLines = 3

    /**
     * 滑动数值文字信息颜色
     */
    val textColor = R.color.tools_std_primary

    /**
     * Holds a color resource ID, like textColor, not a resolved color value.
     */
    val subtitleColor = R.color.tools_s_12

    /**
     * 美颜 Item Icon 色调
     * */
    val iconTint: Int = R.color.white

    /**
     * 美颜 Item Icon 背景色
     * */
    val backgroundColor: Int = R.color.white

    /**
     * 美颜 Item Icon 选中状态描边色
     * */
    val selectedColor: Int = R.color.white

    /**
     * 美颜 Item Icon 描边宽度
     * */
    val strokeWidth = 3F

    /**
     * 美颜 Item Icon 标题字号
     * */
    val textSize = 12F

    /**
     * 美颜 Item Icon 副标题字号
     * */
    val subtextSize = 11F

    /**
     * View 初始化配置
     */
    val viewFactory: (Context, View, BeautyConfig, BeautyItemView) -> BeautyUpdater? = { _, _, _, _ -> null }
}
