/*
 * Configures the reset button: visibility flag, text size, icon and an optional listener factory,
 * all fixed values.
 */
package com.ss.android.ugc.aweme.tools.beauty.api.config

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyValueListener
import com.ss.android.ugc.aweme.tools.beauty.impl.view.BeautyEffectPresenter

/**
 * showReset defaults to false and the default viewFactory returns null, so by default no
 * BeautyValueListener is produced.
 */
class ResetConfig {
    /**
     * 是否展示重置按钮
     */
    val showReset = false

    /**
     * 重置按钮 View 的自定义配置
     */
    val viewFactory: (Context, View, BeautyConfig, BeautyEffectPresenter) -> BeautyValueListener? = { _, _, _, _ -> null }

    /**
     * 重置按钮文字大小
     */
    val textSize = 12F

    /**
     * 重置按钮图标
     */
    @DrawableRes
    val resetIcon: Int = R.drawable.icon_composer_beauty_list_view_reset
}
