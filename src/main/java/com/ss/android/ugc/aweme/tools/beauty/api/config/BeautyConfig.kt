package com.ss.android.ugc.aweme.tools.beauty.api.config

import com.ss.android.ugc.aweme.tools.beauty.state.BeautyPanelState

/**
 * 美化配置
 */
class BeautyConfig : BeautyPanelState() {
    /**
     * 圆角半径
     */
    val cornerRadius: Float = 12F

    val panelConfig = PanelConfig()

    val listConfig = ListConfig()

    val itemConfig = ItemConfig()

    val tabViewConfig = TabViewConfig()

    val resetConfig = ResetConfig()

    val controllerConfig = ControllerConfig()

    /**
     * Runs the builder on the existing listConfig, so only its var fields, skipDefault and
     * enabled, can be changed.
     */
    /** whether the list saves a beauty only while the panel's status view is active */
    fun needCheckAvailable(): Boolean = true

    fun configureList(listConfigBuilder: (ListConfig) -> Unit){
        listConfigBuilder.invoke(listConfig)
    }

    fun configureTabView(tabViewConfigBuilder: (TabViewConfig) -> Unit){
        tabViewConfigBuilder.invoke(tabViewConfig)
    }
}
