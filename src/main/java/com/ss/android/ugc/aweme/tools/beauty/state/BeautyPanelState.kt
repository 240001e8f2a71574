/*
 * Holds panel-wide flags for each beauty effect, plus the selected dialog presenter, a master
 * switch and a listener; the effect flags and selectedEffect can be read from outside but set only
 * inside this class.
 */
package com.ss.android.ugc.aweme.tools.beauty.state

import com.ss.android.ugc.aweme.tools.beauty.dialog.DialogPresenter
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2

/**
 * 美化面板共享状态，只给组件内部使用，不对外透出。
 */
open class BeautyPanelState {

    /** 美肤效果是否打开 */
    var smoothEnabled = true
        private set

    /** 美白效果是否打开 */
    var whitenEnabled = true
        private set

    /** 美型效果是否打开 */
    var reshapeEnabled = false
        private set

    /** 美妆效果是否打开 */
    var makeupEnabled = true
        private set

    var selectedEffect: DialogPresenter? = null
        private set

    /** 总开关，默认关闭 */
    var switchOn: Boolean = false

    var listener: BeautyService2.BeautyListener? = null
}
