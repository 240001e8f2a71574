/*
 * Holds panel corner radius and a panel view factory.
 */
package com.ss.android.ugc.aweme.tools.beauty.api.config

import android.content.Context
import android.view.ViewGroup
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyView

/**
 * 面板配置
 */
class PanelConfig {
    /**
     * 面板圆角半径
     */
    val cornerRadius: Float = 12f

    /**
     * Default ignores all arguments and returns null.
     */
    val panelFactory: (Context, ViewGroup, BeautyConfig) -> BeautyView? = { _, _, _ -> null }
}
