/*
 * Fronts a beauty editor. Queries and edits go to a BeautySource, and node index lookups go to a
 * nullable renderer. View updates go to whichever BeautyUpdater, BeautyValueListener or
 * BeautyStatusView the BeautyApiManager returns for that type. Change notices go to a replaceable
 * BeautyStateListener. Apply, replace and enabled-by calls go to an optional BeautyBuried. When a
 * target is absent, the call is skipped. Each beauty-edit method hands its item to one
 * BeautySource call, so the called method decides the effect, not the wrapper's name.
 */
package com.ss.android.ugc.aweme.tools.beauty.impl.view

import androidx.collection.ArrayMap
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyStatusView
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyUpdater
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyValueListener
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautyFilterHelper
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2.BeautyEditCallback
import com.ss.android.ugc.aweme.tools.beauty.service.callback.BeautyStateListener

class BeautyPresenter(
    private val source: BeautySource,
    private var stateListener: BeautyStateListener?,
    var renderer: BeautyEditCallback?,
    private val beautyBuried: BeautyBuried?,
    private val beautyViewApiManager: BeautyApiManager
) {

    fun notifyChanged() {
        stateListener?.notifyChanged()
    }

    fun notifyBeautyChanged(composerBeauty: ComposerBeauty) {
        stateListener?.notifyBeautyChanged(composerBeauty)
    }

    fun notifyBeautyRemoved(composerBeauty: ComposerBeauty) {
        stateListener?.notifyBeautyRemoved(composerBeauty)
    }

    /**
     * Passing null detaches the listener, and the notify methods then do nothing.
     */
    fun setStateChangeListener(listener: BeautyStateListener?) {
        stateListener = listener
    }

    fun setBeautyValue(beautyBean: ComposerBeauty, enabled: Boolean) {
        // The updater is looked up again on each call rather than cached. If none is returned, the
        // change is dropped.
        beautyViewApiManager.get(BeautyUpdater::class.java)?.updateComposer(beautyBean, enabled)
    }

    fun setBeautyValues(valueMap: Map<ComposerBeauty, Float>) {
        beautyViewApiManager.get(BeautyValueListener::class.java)?.onValuesChanged(valueMap)
    }

    fun setBeautyList(beautyList: List<ComposerBeauty>) {
        beautyViewApiManager.get(BeautyValueListener::class.java)?.onBeautiesChanged(beautyList)
    }

    /**
     * Returns null when no renderer is attached. Otherwise it returns whatever the renderer
     * returns, which may also be null.
     */
    fun getNodeValues(nodePath: String, nodeKey: String): IntArray? {
        return renderer?.getNodeIndices(nodePath, nodeKey)
    }

    fun getBeautyKey(composerBeauty: ComposerBeauty): String? {
        return source.getComposerBeautyTag(composerBeauty)
    }

    fun setEnabledBy(enableBy: String, enabled: Boolean) {
        beautyBuried?.setEnabledBy(enableBy, enabled)
    }

    fun setCategoryEnabled(categoryId: String, enabled: Boolean) {
        source.setPanelVisible(categoryId, enabled)
    }

    fun isCategoryEnabled(categoryId: String, default: Boolean): Boolean {
        return source.isPanelVisible(categoryId, default)
    }

    fun saveBeauty(composerBeauty: ComposerBeauty) {
        source.removeBeauty(composerBeauty)
    }

    fun deleteBeauty(composerBeauty: ComposerBeauty) {
        source.selectBeauty(composerBeauty)
    }

    fun updateBeauty(beautyBean: ComposerBeauty) {
        source.toggleBeauty(beautyBean)
    }

    fun addBeauty(composerBeauty: ComposerBeauty) {
        source.applyBeauty(composerBeauty)
    }

    fun isBeautyAvailable(beauty: ComposerBeauty) : Boolean {
        return source.isBeautySelected(beauty)
    }

    fun getBeautyValues(): ArrayMap<String, Int>? {
        return source.panelIndexData.value
    }

    fun applyBeauty(composerBeauty: ComposerBeauty) {
        beautyBuried?.applyBeauty(composerBeauty)
    }

    fun replaceBeauty(beauty: ComposerBeauty?) {
        // Goes through BeautyBuried's setter, so its listener gets removeBeauty for the previous
        // beauty before the new one is stored. Nothing happens when there is no BeautyBuried.
        beautyBuried?.beauty = beauty
    }

    fun getBeautyState(): BeautyFilterHelper {
        return source.dataFilter
    }

    fun resetBeauty() {
        beautyViewApiManager.get(BeautyValueListener::class.java)?.onReset()
    }

    /**
     * enableBeauty and disableBeauty share setIntensityEnabled, which only reaches a BeautyUpdater
     * returned by the manager.
     */
    fun enableBeauty() {
        setIntensityEnabled(true)
    }

    fun disableBeauty() {
        setIntensityEnabled(false)
    }

    // Counts as available when no status view is registered.
    fun isAvailable(): Boolean {
        return beautyViewApiManager.get(BeautyStatusView::class.java)?.isActive() ?: true
    }

    private fun setIntensityEnabled(enabled: Boolean) {
        beautyViewApiManager.get(BeautyUpdater::class.java)?.setEnabled(enabled)
    }
}
