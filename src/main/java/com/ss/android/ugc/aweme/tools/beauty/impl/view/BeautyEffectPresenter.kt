/*
 * Keeps a beauty panel's effects in step with its view and editor. Categories and items come from
 * a BeautySource, intensities go out through the edit callback, and the list view and updater are
 * fetched by class from BeautyApiManager. reloadBeauty rebuilds state from the source's saved
 * nodes in a fixed order: restore saved values, then choose the exclusive-category selections,
 * then choose collection children. Collections (isCollectionType) are expanded either to all their
 * children or to the selected child only. Every item value passes through resolveValue, which
 * yields 0 whenever the reset config has showReset set.
 */
package com.ss.android.ugc.aweme.tools.beauty.impl.view

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.tools.beauty.BeautyIntensityMapper
import com.ss.android.ugc.aweme.tools.beauty.api.config.BeautyConfig
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyListView
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyPresenter
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyUpdater
import com.ss.android.ugc.aweme.tools.beauty.isCanUpdateComposerNode
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource
import com.ss.android.ugc.aweme.tools.beauty.manager.LikeSetArrayList
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2
import kotlin.math.roundToInt

class BeautyEffectPresenter @JvmOverloads constructor(
    val source: BeautySource,
    var listener: BeautyService2.BeautyEditCallback?,
    var viewCallback: BeautyService2.BeautyListener?,
    private val buriedHelper: BeautyBuried,
    val apiManager: BeautyApiManager,
    private val configProvider: BeautyConfig? = null,
) {
    /**
     * For each item of the chosen beauty, maps the item value to a 0–100 seek-bar progress,
     * selects it in the updater and stores it as progressValue. With several items, the last
     * item's progress is the one that remains.
     */
    fun updateSelectedProgress() {
        val listView = apiManager.get(BeautyListView::class.java)
        val updateProgress: (ComposerBeauty) -> Unit = { composerBeauty ->
            composerBeauty.beautifyExtra.items?.takeIf { it.isNotEmpty() }?.forEach { item ->
                val intensity = BeautyIntensityMapper.toSeekBarData(
                    BeautyIntensityMapper.IntensityData(
                        doubleDirection = item.doubleDirection,
                        itemCurrent = item.value.toFloat(),
                        itemMax = item.max,
                        itemMin = item.min,
                        seekBarMax = 100,
                    )
                )
                val updater = apiManager.get(BeautyUpdater::class.java)
                // resolveValue runs on the mapped progress, so with showReset on the progress is 0
                // whatever the item value is.
                val progress = resolveValue(intensity.progress).toInt()
                updater?.selectIndex(progress)
                composerBeauty.progressValue = progress
            }
        }

        // While editing, the pending beauty is looked up in the category adapter; otherwise the
        // selected beauty is looked up in the beauty adapter. A missing list view gives null and
        // nothing happens. The adapters are asserted non-null here.
        when (listView?.isEditing()) {
            true -> {
                listView?.categoryAdapter!!.getBeauties().firstOrNull { it == listView?.getPendingBeauty() }?.let {
                    updateProgress(it)
                }
            }
            false -> {
                val selected = listView?.beautyAdapter!!.getBeauties().firstOrNull { it == listView?.getSelectedBeauty() }
                if (selected != null) {
                    updateProgress(selected)
                    val index = listView?.beautyAdapter!!.getBeauties().indexOf(selected)
                    if (index >= 0 && index < listView?.beautyAdapter!!.getBeauties().size) {
                        listView?.beautyAdapter!!.refreshBeauty(selected)
                    }
                }
            }
            null -> {}
        }
    }

    fun resetBeauty() {
        apiManager.get(BeautyPresenter::class.java)?.stop()
    }

    fun notifyPanelShow() {
        viewCallback?.onPanelShow()
    }

    fun trackBuriedPanel() {
        buriedHelper.reset()
    }

    /**
     * Notifies the view callback, then reports the event, then clears the list view's selection.
     */
    fun confirmBeauty() {
        viewCallback?.onConfirm()
        buriedHelper.reportEvent("confirm")
        apiManager.get(BeautyListView::class.java)?.resetSelection()
    }

    fun cancelBeauty() {
        viewCallback?.onCancel()
        buriedHelper.reportEvent("cancel")
    }

    /**
     * Copies selectedNodes into a separate list before the later steps run, so the restore step
     * works from the nodes as they stood at the start.
     */
    fun reloadBeauty() {
        val savedEffects = LikeSetArrayList<BeautyComposerInfo>().apply {
            source.selectedNodes.forEach { add(it) }
        }

        // Order matters: saved values are pushed first, then exclusive categories and collections
        // pick and apply their selections.
        restoreSavedEffects(savedEffects)
        applyExclusiveCategories()
        selectDefaultChildren()
    }

    /**
     * For each collection, the chosen child is the first enabled default child, or else the first
     * child even if it is disabled. Only that child is marked selected, and only when it is
     * enabled. For example, with children [A disabled default, B enabled], the fallback picks A, A
     * stays unselected and is not applied, yet setBeautyValue(A) still runs.
     */
    private fun selectDefaultChildren() {
        source.beautyCategories.forEach { category ->
            category.beautyList.filter { it.isCollectionType() }.forEach { collection ->
                val selected = collection.childList?.firstOrNull { it.extra.default && it.enable } ?: collection.childList?.takeIf { it.isNotEmpty() }?.get(0)
                selected?.let {
                    collection.childList?.forEach {itBeauty ->
                        itBeauty.selected = it == itBeauty && itBeauty.enable
                    }
                    if (it.selected) {
                        source.toggleBeauty(it)
                        source.applyBeauty(it)
                        saveEffect(it)
                    }
                    setBeautyValue(it)
                }
            }
        }
    }

    /**
     * In exclusive categories the same pick rule applies to the category's own list; the chosen
     * beauty's selection is updated, then its node callback is bound.
     */
    private fun applyExclusiveCategories() {
        source.beautyCategories
            .filter { it.beautyCategoryExtra.exclusive }
            .forEach { category ->
                val selected = category.beautyList.firstOrNull { it.extra.default && it.enable } ?: category.beautyList.takeIf { it.isNotEmpty() }?.get(0)
                selected?.let {
                    updateSelection(it, category.beautyList)
                    bindEffectCallback(it)
                }
            }
    }

    /**
     * For each saved node, every category gets its first beauty whose unzipPath matches the node
     * path set to its value. Categories with no match are skipped by continue.
     */
    private fun restoreSavedEffects(savedEffects: LikeSetArrayList<BeautyComposerInfo>) {
        savedEffects.forEach { composerInfo ->
            val targetPath = composerInfo.nodePath
            for (category in source.beautyCategories) {
                val beauty = category.beautyList.find { it.effect.unzipPath == targetPath } ?: continue
                setBeautyValue(beauty)
            }
        }
    }

    /**
     * Binds the node callback first, then sends each item's intensity scaled from 0–100 to 0–1.
     * For example, an item value of 80 sends 0.8, or 0 when showReset is on. A non-null
     * targetIntensity replaces the value for every item. Items are skipped when the data filter
     * rejects the beauty or its node cannot be updated.
     */
    private fun setBeautyValue(beauty: ComposerBeauty, targetIntensity: Float? = null) {
        bindEffectCallback(beauty)
        beauty.beautifyExtra.items?.takeIf { it.isNotEmpty() }?.forEach { item ->
            if (!source.dataFilter.accepts(beauty) || !beauty.isCanUpdateComposerNode() ) return@forEach
            val value = targetIntensity ?: resolveValue(item.value).toFloat()
            listener?.applyNodeIntensity(
                path = beauty.effect.unzipPath,
                nodeTag = item.tag.orEmpty(),
                intensity = value / 100f,
            )
        }
    }

    /**
     * Writes the resolved value of every item into the source for all children of each collection,
     * not just the selected one, and for every plain beauty.
     */
    fun applyAllValues() {
        source.beautyCategories.forEach { category ->
            category.beautyList.forEach { beauty ->
                if (beauty.isCollectionType()) {
                    beauty.childList?.forEach { child ->
                        applyValue(child)
                    }
                } else {
                    applyValue(beauty)
                }
            }
        }
    }

    /**
     * Collections apply only their selected child. Each plain beauty is applied and the adapter is
     * refreshed after each one.
     */
    fun applySelections() {
        source.beautyCategories.forEach { category ->
            category.beautyList.forEach { beauty ->
                if (beauty.isCollectionType()) {
                    beauty.childList?.firstOrNull { it.selected }?.let {
                        source.applyBeauty(it)
                    }
                } else {
                    source.applyBeauty(beauty)
                    refreshAdapter()
                }
            }
        }
    }

    /**
     * True only when all four checks hold; the last one is the list view's isScrolling result, or
     * true when no list view is registered.
     */
    fun isAllDefault(): Boolean {
        val selectionDefault = isExclusiveDefaultSelected() && isDefaultSelectionValid()
        val valueDefault = isValueDefault()
        val configReady = isConfigReady()
        return selectionDefault && valueDefault && configReady
    }

    private fun isConfigReady(): Boolean =
        apiManager.get(BeautyListView::class.java)?.isScrolling() ?: true

    private fun resolveValue(value: Number): Number {
        val config = configProvider?.resetConfig
        return if (config != null && config.showReset) 0 else value
    }

    /**
     * Both sides are scaled by 100 and compared as integers, so a stored 49.996 rounds to 5000 and
     * matches an item value of 50. With showReset on, the expected side is 0. Any mismatch clears
     * the flag, but scanning still continues.
     */
    private fun isValueDefault(): Boolean {
        var allDefault = true
        val checkValue: (ComposerBeauty) -> Unit = { beauty ->
            beauty.beautifyExtra.items?.takeIf { it.isNotEmpty() }?.forEach { item ->
                if ((100 * source.getComposerBeautyTagValue(beauty, item.tag, resolveValue(item.value).toFloat())).roundToInt() != resolveValue(100 * item.value).toInt()) {
                    allDefault = false
                }
            }
        }

        source.beautyCategories.forEach { category ->
            category.beautyList.forEach { beauty ->
                if (beauty.isCollectionType()) {
                    beauty.childList?.forEach(checkValue)
                } else {
                    checkValue(beauty)
                }
            }
        }
        return allDefault
    }

    /**
     * For each collection, the default child must be selected; with no default child, the first
     * child must be. Unlike selectDefaultChildren, the default is found here without checking
     * enable.
     */
    private fun isDefaultSelectionValid(): Boolean {

        var allDefault = true

        source.beautyCategories.forEach { category ->
            category.beautyList
                .filter { it.isCollectionType() }
                .forEach { collection ->
                    val defaultBeauty = collection.childList?.firstOrNull { it.extra.default }
                    if (defaultBeauty!=null) {
                        if (!defaultBeauty.selected) {
                            allDefault = false
                        }
                    } else {
                        val firstBeauty = collection.childList?.get(0)
                        if (firstBeauty!=null && !firstBeauty.selected) {
                            allDefault = false
                        }
                    }
                }
        }
        return allDefault
    }

    /**
     * Applies the same rule to the beauty lists of exclusive categories: the default beauty, or
     * else the first, must be selected.
     */
    private fun isExclusiveDefaultSelected(): Boolean {
        var allDefault = true

        source.beautyCategories
            .filter { it.beautyCategoryExtra.exclusive }
            .forEach { category ->
                val defaultBeauty = category.beautyList.find { it.extra.default }
                if (defaultBeauty != null) {
                    if (!defaultBeauty.selected) {
                        allDefault = false
                    }
                } else {
                    if (!category.beautyList.get(0).selected) {
                        allDefault = false
                    }
                }
            }
        return allDefault
    }

    /**
     * Collections only change their selected child. Plain beauties change and refresh the adapter
     * one at a time.
     */
    fun setAllEffectsEnabled(enabled: Boolean) {
        source.beautyCategories.forEach { category ->
            category.beautyList.forEach { beauty ->
                if (beauty.isCollectionType()) {
                    beauty.childList?.firstOrNull { it.selected }?.let {
                        source.setBeautyEnabled(it, enabled)
                    }
                } else {
                    source.setBeautyEnabled(beauty, enabled)
                    refreshAdapter()
                }
            }
        }
    }

    /**
     * Stores each item's resolved value in the source without sending it to the listener.
     */
    private fun applyValue(beauty: ComposerBeauty) {
        beauty.beautifyExtra.items?.takeIf { it.isNotEmpty() }?.forEach { item ->
            val value = resolveValue(item.value).toFloat()
            source.setComposerBeautyTagValue(beauty, item.tag, value)
        }
    }

    private fun saveEffect(beauty: ComposerBeauty) {
        apiManager.get(BeautyListView::class.java)?.setCurrentBeauty(beauty)
    }

    /**
     * Marks only the given beauty as selected, and only when it is enabled. If it shares the
     * category of the view's current selection, the updater is enabled only for an enabled beauty
     * that is not a none entry, and the view selection moves to it. A beauty that ends up selected
     * is removed from the source and applied again, and then the adapter is refreshed.
     */
    private fun updateSelection(
        selected: ComposerBeauty,
        beauties: List<ComposerBeauty>,
    ) {
        val beautyView = apiManager.get(BeautyListView::class.java)
        val updater = apiManager.get(BeautyUpdater::class.java)

        beauties.forEach {
            it.selected = (selected == it) && selected.enable
        }

        if (selected.categoryId == beautyView?.getSelectedBeauty()?.categoryId) {
            if (!selected.extra.isNone() && selected.enable) {
                updater?.setEnabled(true)
            } else {
                updater?.setEnabled(false)
            }
            beautyView?.setSelectedBeauty(selected)
        }

        if (selected.selected) {
            source.removeBeauty(selected)
            source.applyBeauty(selected)
            beautyView?.beautyAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * List changes are forwarded as a replace with the given duration. Index changes apply the
     * path list with a fixed 10000, and the index itself is ignored.
     */
    private fun bindEffectCallback(beauty: ComposerBeauty) {
        source.loadBeautyNodes(beauty, object : BeautySource.BeautySourceCallback {
            override fun onListChanged(
                oldPaths: List<BeautyComposerInfo>,
                newPaths: List<BeautyComposerInfo>,
                duration: Int,
            ) {
                listener?.replaceComposerPaths(oldPaths, newPaths, duration)
            }

            override fun onIndexChanged(pathInfo: List<BeautyComposerInfo>, index: Int) {
                listener?.applyComposerPaths(pathInfo, 10000)
            }
        })
    }

    private fun refreshAdapter() {
        apiManager.get(BeautyListView::class.java)?.beautyAdapter?.notifyDataSetChanged()
    }

    /**
     * Works in three passes over every child of each collection: first zero the stored tag values,
     * then push 0 intensity through setBeautyValue, then apply each beauty.
     */
    fun resetBeautyList(beautyList: List<ComposerBeauty>) {
        beautyList.forEach { parent ->
            BeautyActionDispatcher.invoke(parent) { beauty ->
                beauty.beautifyExtra.items?.forEach { item ->
                    source.setComposerBeautyTagValue(beauty, item.tag, 0f)
                }
            }
        }

        beautyList.forEach { parent ->
            BeautyActionDispatcher.invoke(parent) { setBeautyValue(it, 0f) }
        }

        // 应用美颜
        beautyList.forEach { parent ->
            BeautyActionDispatcher.invoke(parent) { source.applyBeauty(it) }
        }
    }

    /**
     * Only the selected child of a collection receives the value. The value acts as
     * targetIntensity on the 0–100 scale, so 40f is sent as 0.4.
     */
    fun applyValueMap(valueMap: Map<ComposerBeauty, Float>) {
        valueMap.forEach { (root, value) ->
            BeautySelectedChildDispatcher.invoke(root) { setBeautyValue(it, value) }
        }
    }
}
