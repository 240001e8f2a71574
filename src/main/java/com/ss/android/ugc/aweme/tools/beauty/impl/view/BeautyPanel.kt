/*
 * Links a beauty panel's on/off switch to its data source, renderer, reset view and category tab
 * view. setBeautyEnabled only notifies BeautyBuried. applyEnabled pushes the state to the
 * renderer, the reset view and the source, and neither method calls the other.
 */
package com.ss.android.ugc.aweme.tools.beauty.impl.view

import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyCategoryListener
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyValueListener
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2.BeautyEditCallback

class BeautyPanel(
    private val source: BeautySource,
    var renderer: BeautyEditCallback?,
    private val beautyBuried: BeautyBuried,
    private val resetView: BeautyValueListener,
    private val beautyTabView: BeautyCategoryListener
) {

    val isBeautyOn: Boolean
        get() = source.isBeautyEnabled

    fun setBeautyEnabled(enabled: Boolean) {
        beautyBuried.setEnabled(enabled)
    }

    fun showTab() {
        beautyTabView.clearCategories()
    }

    // The reset view is only usable while beauty is switched off.
    fun applyEnabled(enabled: Boolean) {
        // The renderer is a public var and may be null. The reset view and the source are still
        // updated when it is null.
        renderer?.setBeautyEnabled(enabled)
        resetView.onEnabledChanged(!enabled)
        source.setEnabled(enabled)
    }
}
