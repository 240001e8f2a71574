// Stand-in for the beauty SDK's beauty listener (com.ss.android.ugc.aweme.tools.beauty.service), outside code that
// can't be had: what is told of a beauty panel's changes. A service (BeautyServiceImpl) hears the beauty or category
// updated, the panel shown or hidden and a beauty removed or applied; the panel's reporter (BeautyBuried) also tells
// it of a beauty applied, removed or a category chosen, an event, and the panel turned on or off or reset, which a
// listener takes only where it says so (they do nothing by default).
package com.ss.android.ugc.aweme.tools.beauty.service

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory

interface BeautyListener {
    fun updateBeauty(newComposerBeauty: ComposerBeauty?)

    fun updateCategory(beautyCategory: BeautyCategory?)

    fun setBeautyVisible(showBeauty: Boolean)

    fun onBeautyRemoved(composerBeauty: ComposerBeauty?)

    fun onBeautyApplied(composerBeauty: ComposerBeauty?)

    fun removeBeauty(composerBeauty: ComposerBeauty?) {}

    fun selectCategory(category: BeautyCategory) {}

    fun applyBeauty(composerBeauty: ComposerBeauty) {}

    fun reportEvent(eventType: String) {}

    fun setEnabled(enabled: Boolean) {}

    fun reset() {}

    fun setEnabledBy(enableBy: String, enabled: Boolean) {}
}
