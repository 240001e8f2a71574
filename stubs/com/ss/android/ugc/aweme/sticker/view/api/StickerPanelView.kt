// Stand-in for the recorder tools SDK's sticker panel view contract (com.ss.android.ugc.aweme.sticker.view.api),
// outside code that can't be had: the panel shows and hides, lists its categories as pages, selects and scrolls a
// page, and reports its loading, show/hide state and view events. A sticker bar attached to it is kept by views that
// have one; the plain view ignores it. Written from BaseStickerPanel's overrides and calls.
package com.ss.android.ugc.aweme.sticker.view.api

import com.ss.android.ugc.aweme.sticker.panel.StickerBar
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import io.reactivex.Observable

interface StickerPanelView {
    fun showPanel()

    fun hidePanel()

    fun setCategories(items: List<EffectCategoryModel>)

    fun selectCategory(position: Int, smooth: Boolean)

    fun scrollTo(position: Int, smooth: Boolean)

    fun observeScrollStateChange(): Observable<Int>

    fun observeLoading(): Observable<Boolean>

    fun observeViewState(): Observable<StickerViewState>

    fun observeViewEvents(): Observable<StickerViewEvent>

    fun attachStickerBar(stickerBar: StickerBar) {
    }
}
