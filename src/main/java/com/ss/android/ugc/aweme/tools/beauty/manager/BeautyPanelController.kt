/*
 * Drives the beauty panel's business logic on top of a BeautySource and a ComposerBeautyViewImpl.
 * It pushes the selected item's values into the data source, the seek bar and the view listener,
 * and it can reset every category to its default choice. Values flow from the source's
 * beautyCategories and each beauty's beautifyExtra items, through BeautyIntensityMapper for
 * seek-bar progress, and on into setComposerBeautyTagValue, applyBeauty and the listener's
 * applyNodeIntensity. A reset starts in showBeautyDialog, whose confirm callback runs initBeauty.
 * isAllDefault checks the same selected flags and tag values that the reset writes, and its result
 * sets the clear button's state.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import android.content.Context
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.tools.beauty.BeautyIntensityMapper
import com.ss.android.ugc.aweme.tools.beauty.isCanUpdateComposerNode
import com.ss.android.ugc.aweme.tools.beauty.dialog.DialogPresenter
import com.ss.android.ugc.aweme.tools.beauty.views.BeautyDialogView
import com.ss.android.ugc.aweme.tools.beauty.views.ComposerBeautyViewImpl
import kotlin.math.roundToInt

/**
 * 美颜面板控制器
 * 职责：处理与 BeautyView 的业务逻辑交互
 */
class BeautyPanelController(
    source: BeautySource,
    beautyViewImpl: ComposerBeautyViewImpl
) {

    /**
     * Every method reads the categories and writes tag values, selection and enabled state through
     * this source.
     */
    private val dataSource = source

    private val beautyView = beautyViewImpl

    /**
     * 更新清除按钮状态
     */
    fun updateClearButton() {
        // When isAllDefault finds nothing changed from defaults, the clear button is dimmed to
        // half opacity and stops taking clicks; otherwise it gets full opacity and clickability
        // back.
        if (isAllDefault()) {
            beautyView.rlClearContainer.alpha = 0.5f
            beautyView.rlClearContainer.isClickable = false
        } else {
            beautyView.rlClearContainer.alpha = 1.0f
            beautyView.rlClearContainer.isClickable = true
        }
    }

    /**
     * 显示美颜弹窗
     */
    fun showBeautyDialog(context: Context) {
        // A custom DialogPresenter from viewConfig.selectedEffect takes priority. When it is null,
        // a new BeautyDialogView is built instead, with the same texts and callbacks.
        val customDialog = beautyView.viewConfig.selectedEffect
        if (customDialog != null) {
            showConfirmDialog(customDialog, context)
        } else {
            showDefaultDialog(context)
        }
        // This runs right after show is invoked, not from the dialog callbacks, so it does not
        // depend on which button the user picks.
        beautyView.beautyBuried?.reset()
    }

    private fun showConfirmDialog(dialog: DialogPresenter, context: Context) {
        dialog.show(
            DialogPresenter.DialogBuilder()
                .setContext(context)
                .setTitle(context.getString(R.string.beauty_default_tips))
                .setMessage(context.getString(R.string.beauty_default))
                .setPositiveText(context.getString(R.string.beauty_default_discard))
                .setNegativeText(context.getString(R.string.beauty_default_keep))
                .setListener(object : DialogPresenter.DialogCallback {
                    // Confirming notifies the interact listener, reports "confirm", then resets
                    // all beauty state through initBeauty. Cancelling only notifies and reports,
                    // and leaves values untouched.
                    override fun onConfirm() {
                        beautyView.beautyOnInteractListener?.onConfirm()
                        beautyView.beautyBuried?.reportEvent("confirm")
                        initBeauty()
                    }

                    override fun onCancel() {
                        beautyView.beautyOnInteractListener?.onCancel()
                        beautyView.beautyBuried?.reportEvent("cancel")
                    }
                })
        )
    }

    /**
     * Uses the same builder texts and callbacks as showConfirmDialog, applied to a freshly created
     * BeautyDialogView.
     */
    private fun showDefaultDialog(context: Context) {
        val defaultDialog = BeautyDialogView()
        defaultDialog.show(
            DialogPresenter.DialogBuilder()
                .setContext(context)
                .setTitle(context.getString(R.string.beauty_default_tips))
                .setMessage(context.getString(R.string.beauty_default))
                .setPositiveText(context.getString(R.string.beauty_default_discard))
                .setNegativeText(context.getString(R.string.beauty_default_keep))
                .setListener(object : DialogPresenter.DialogCallback {
                    override fun onConfirm() {
                        beautyView.beautyOnInteractListener?.onConfirm()
                        beautyView.beautyBuried?.reportEvent("confirm")
                        initBeauty()
                    }

                    override fun onCancel() {
                        beautyView.beautyOnInteractListener?.onCancel()
                        beautyView.beautyBuried?.reportEvent("cancel")
                    }
                })
        )
    }

    /**
     * 应用选中的美颜
     */
    fun applySelectedBeauty() {
        // At least one mode needs a current selection. The mode-specific lookup below also returns
        // when the active mode's selection is not found in its adapter.
        if (beautyView.curSelectAlbumBeauty == null && beautyView.curSelectBeauty == null) return

        // For each item, progress is computed by BeautyIntensityMapper with seekBarMax 100 and
        // shown on the bar. The item's value is stored as the tag value and pushed as node
        // intensity value/100 (a value of 60 becomes 0.6f), and the progress is kept on the
        // beauty. With several items, the bar ends up showing the last item's progress.
        val updateBeauty = { composerBeauty: ComposerBeauty ->
            observeBeauty(composerBeauty)

            composerBeauty.beautifyExtra.items.takeIf { !it.isNullOrEmpty() }?.forEach {
                val intensityData = BeautyIntensityMapper.IntensityData(
                    doubleDirection = it.doubleDirection,
                    seekBarMax = 100,
                    itemMax = it.max,
                    itemMin = it.min,
                    itemCurrent = it.value.toFloat()
                )
                val result = BeautyIntensityMapper.toSeekBarData(intensityData)
                beautyView.pbProgressBar.progress = result.progress

                dataSource.setComposerBeautyTagValue(composerBeauty, it.tag, it.value.toFloat())

                // Intensity reaches the node only when the source's dataFilter accepts the beauty
                // and isCanUpdateComposerNode holds. The tag value above is written either way.
                if (dataSource.dataFilter.accepts(composerBeauty) && composerBeauty.isCanUpdateComposerNode()) {
                    beautyView.beautyViewListener?.applyNodeIntensity(
                        composerBeauty.effect.unzipPath, it.tag.orEmpty(), it.value / 100f
                    )
                }
                composerBeauty.progressValue = result.progress
            }
        }

        // Album mode resolves the selection against the album adapter and curSelectAlbumBeauty;
        // otherwise the category adapter and curSelectBeauty are used.
        if (beautyView.isAlbumMode) {
            // 相册模式逻辑
            val selected = beautyView.albumAdapter.getBeauties().find { it == beautyView.curSelectAlbumBeauty } ?: return

            updateBeauty(selected)
            beautyView.beautyBuried?.applyBeauty(selected)
            dataSource.applyBeauty(selected)
        } else {
            val selected = beautyView.categoryAdapter.getBeauties().find { it == beautyView.curSelectBeauty } ?: return

            updateBeauty(selected)
            beautyView.beautyBuried?.applyBeauty(selected)
            dataSource.applyBeauty(selected)

            // 更新选择状态
            val newIndex = beautyView.categoryAdapter.getBeauties().indexOf(selected)
            // refreshBeauty runs only for a beauty that is present in the category adapter's list.
            if (newIndex in 0 until beautyView.categoryAdapter.getBeauties().size) {
                beautyView.categoryAdapter.refreshBeauty(selected)
            }
        }
    }

    /**
     * The order matters. Tag values are reset before the selection is restored, and the progress
     * bar is synced from the restored selection. updateClearButton runs last because isAllDefault
     * reads both the tag values and the selected flags written by the earlier steps.
     */
    private fun initBeauty() {
        // Reset tag values
        applyAllItems()

        // Update Selection State
        restoreDefaultSelection()

        // Update UI Components
        syncProgressBar()

        // Apply selected beauty effects
        applyAllEffects()

        updateClearButton()
        beautyView.refresh()
    }

    /**
     * reset beauty selected state in data, data-driven component result.
     */
    private fun restoreDefaultSelection() {
        // 恢复上一个美颜的选中状态
        val ccps = LikeSetArrayList<BeautyComposerInfo>()
        // Collects the nodes that were selected before the reset. Each one is matched below, by
        // nodePath, against every beauty's effect unzipPath in every category.
        dataSource.selectedNodes.forEach { ccps.add(it) }

        // Observes the beauty, then pushes each item's value/100 as node intensity. Every item is
        // skipped when the filter rejects the beauty or its node cannot be updated.
        val componentNotification: (ComposerBeauty) -> Unit = { beauty ->
            observeBeauty(beauty)
            beauty.beautifyExtra.items.takeIf { !it.isNullOrEmpty() }?.forEach { item ->
                val inValid = !dataSource.dataFilter.accepts(beauty)
                if (inValid) return@forEach

                val invalid = !beauty.isCanUpdateComposerNode()
                if (invalid) return@forEach

                beautyView.beautyViewListener?.applyNodeIntensity(
                    beauty.effect.unzipPath, item.tag.orEmpty(), item.value / 100f
                )
            }
        }

        ccps.forEach { ccp ->
            val id = ccp.nodePath
            dataSource.beautyCategories.forEach { category ->
                val effect = category.beautyList.find { it.effect.unzipPath == id }
                effect?.apply(componentNotification)
            }
        }

        // 过滤出所有互斥Tag
        dataSource.beautyCategories.filter { it.beautyCategoryExtra.exclusive }.forEach {
            // In each exclusive category, the first entry that is both default and enabled wins.
            // Without one, the first entry is chosen even if disabled, and selectInCategory then
            // leaves no entry selected.
            val default = it.beautyList.find { i ->
                i.extra.default && i.enable
            }
            if (default != null) {
                selectInCategory(default, it.beautyList)
                observeBeauty(default)
            } else {
                val first = it.beautyList.getOrNull(0)
                if (first != null) {
                    selectInCategory(first, it.beautyList)
                    observeBeauty(first)
                }
            }
        }

        // Collection-type beauties get the same rule over their childList: only the chosen child
        // stays selected, and only if it is enabled.
        dataSource.beautyCategories.forEach { eachCategory ->
            eachCategory.beautyList.filter { beauty ->
                beauty.isCollectionType()
            }.forEach {
                val default = it.childList?.find { effect ->
                    effect.extra.default && effect.enable
                }
                if (default != null) {
                    it.childList?.forEach { composerBeauty ->
                        composerBeauty.selected = default == composerBeauty && composerBeauty.enable
                    }
                    // A disabled default ends up unselected, so it is not toggled, applied or made
                    // the album selection. It is still observed and notified below.
                    if (default.selected) {
                        dataSource.toggleBeauty(default)
                        dataSource.applyBeauty(default)
                        beautyView.curSelectAlbumBeauty = default
                    }
                    componentNotification(default)
                } else {
                    // Falls back to the first child, with apply running with that child as this.
                    // An empty or null childList leaves f null, so nothing is notified.
                    val f = it.childList?.firstOrNull()?.apply {
                        it.childList?.forEach { composerBeauty ->
                            composerBeauty.selected = this == composerBeauty && composerBeauty.enable
                        }
                        if (selected) {
                            dataSource.toggleBeauty(this)
                            dataSource.applyBeauty(this)
                            beautyView.curSelectAlbumBeauty = this
                        }
                    }
                    if (f != null) {
                        componentNotification(f)
                    }
                }
            }
        }
    }

    /**
     * Marks only beauty as selected in the list, and only if it is enabled. If beauty shares the
     * category of curSelectBeauty, it becomes the current selection, and view effects are turned
     * off when it is a none-type or disabled beauty. A selected beauty is removed from the data
     * source, applied again, and then the category adapter is notified.
     */
    private fun selectInCategory(
        beauty: ComposerBeauty,
        list: List<ComposerBeauty>
    ) {
        list.forEach {
            it.selected = beauty == it && beauty.enable
        }
        if (beauty.categoryId == beautyView.curSelectBeauty?.categoryId) {
            if (beauty.extra.isNone() || !beauty.enable) {
                beautyView.setEffectsEnabled(false)
            } else {
                beautyView.setEffectsEnabled(true)
            }
            beautyView.curSelectBeauty = beauty
        }

        if (beauty.selected) {
            dataSource.removeBeauty(beauty)
            dataSource.applyBeauty(beauty)
            beautyView.categoryAdapter.notifyDataSetChanged()
        }
    }

    /**
     * reset all composer component value
     */
    private fun applyAllItems() {
        // Restores every tag of the beauty to the item's own value in the data source.
        val composerNodeReset = { composerBeauty: ComposerBeauty ->
            composerBeauty.beautifyExtra.items.takeIf { !it.isNullOrEmpty() }?.forEach {
                dataSource.setComposerBeautyTagValue(composerBeauty, it.tag, it.value.toFloat())
            }
        }

        // Collections reset every child, not only the selected one; plain items reset themselves.
        dataSource.beautyCategories.forEach { category ->
            category.beautyList.forEach { itemList ->
                if (itemList.isCollectionType()) {
                    itemList.childList?.forEach { beauty ->
                        composerNodeReset(beauty)
                    }
                } else {
                    composerNodeReset(itemList)
                }
            }
        }
    }


    /**
     * Reset beauty progress display
     */
    private fun syncProgressBar() {
        // Uses the same progress computation as applySelectedBeauty, but writes no tag values or
        // node intensities. It only updates the bar and the selected beauty's progressValue.
        val updateBeauty = { composerBeauty: ComposerBeauty ->
            composerBeauty.beautifyExtra.items.takeIf { !it.isNullOrEmpty() }?.forEach {
                val intensityData = BeautyIntensityMapper.IntensityData(
                    doubleDirection = it.doubleDirection,
                    seekBarMax = 100,
                    itemMax = it.max,
                    itemMin = it.min,
                    itemCurrent = it.value.toFloat()
                )
                val result = BeautyIntensityMapper.toSeekBarData(intensityData)
                beautyView.pbProgressBar.progress = result.progress

                composerBeauty.progressValue = result.progress
            }
        }

        if (beautyView.isAlbumMode) {
            // 相册模式逻辑
            val selected = beautyView.albumAdapter.getBeauties().find { it == beautyView.curSelectAlbumBeauty } ?: return

            updateBeauty(selected)
        } else {
            val selected = beautyView.categoryAdapter.getBeauties().find { it == beautyView.curSelectBeauty } ?: return

            updateBeauty(selected)

            // Update selection
            val newIndex = beautyView.categoryAdapter.getBeauties().indexOf(selected)
            if (newIndex in 0 until beautyView.categoryAdapter.getBeauties().size) {
                beautyView.categoryAdapter.refreshBeauty(selected)
            }
        }
    }

    /**
     * Apply all selected component values.
     */
    private fun applyAllEffects() {
        // Collections apply only their selected child. Non-collection items are applied whether or
        // not they are selected, and the category adapter is notified after each one.
        dataSource.beautyCategories.forEachIndexed { _, category ->
            category.beautyList.forEachIndexed { _, item ->
                if (item.isCollectionType()) {
                    item.childList?.find { it.selected }?.let {
                        dataSource.applyBeauty(it)
                    }
                } else {
                    dataSource.applyBeauty(item)
                    beautyView.categoryAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Walks the same items as applyAllEffects and sets their enabled state in the data source. It
     * does not call the view's own setEffectsEnabled, which selectInCategory uses.
     */
    fun setEffectsEnabled(enabled: Boolean) {
        dataSource.beautyCategories.forEachIndexed { _, category ->
            category.beautyList.forEachIndexed { _, item ->
                if (item.isCollectionType()) {
                    item.childList?.find { it.selected }?.let {
                        dataSource.setBeautyEnabled(it, enabled)
                    }
                } else {
                    dataSource.setBeautyEnabled(item, enabled)
                    beautyView.categoryAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Subscribes to the beauty's node loading. List changes forward the old paths, new paths and
     * action to replaceComposerPaths. Index changes forward the paths to applyComposerPaths with a
     * fixed 10000, and the received int is not passed on.
     */
    private fun observeBeauty(beauty: ComposerBeauty) {
        dataSource.loadBeautyNodes(beauty, object : BeautySource.BeautySourceCallback {
            override fun onListChanged(
                oldPaths: List<BeautyComposerInfo>,
                newPaths: List<BeautyComposerInfo>,
                action: Int
            ) {
                beautyView.beautyViewListener?.replaceComposerPaths(oldPaths, newPaths, action)
            }

            override fun onIndexChanged(
                paths: List<BeautyComposerInfo>,
                any: Int
            ) {
                beautyView.beautyViewListener?.applyComposerPaths(paths, 10000)
            }
        })
    }

    /**
     * Starts true and can only flip to false, and every pass runs to the end with no early return.
     * Exclusive categories need their default (or first) entry selected, and collections need
     * their default (or first) child selected. Every item's stored tag value must match its own
     * value.
     */
    private fun isAllDefault(): Boolean {
        // 检查所有exclusive分类是否都是默认值
        var isDefault = true

        val compound: (ComposerBeauty) -> Unit = { beauty ->
            beauty.beautifyExtra.items.takeIf { !it.isNullOrEmpty() }?.forEach { i ->
                val round = (dataSource.getComposerBeautyTagValue(beauty, i.tag, i.value.toFloat()) * 100).roundToInt()
                if (round != i.value * 100) {
                    isDefault = false
                }
            }
        }

        dataSource.beautyCategories
            .filter { it.beautyCategoryExtra.exclusive }.forEach { category ->
                val firstDefault = category.beautyList.find { it.extra.default }
                if (firstDefault != null) {
                    if (!firstDefault.selected) {
                        isDefault = false
                    }
                    return@forEach
                }

                val firstItem =
                    category.beautyList.getOrNull(0) ?: return@forEach
                if (firstItem.selected) return@forEach
                isDefault = false
            }

        dataSource.beautyCategories.forEach { category ->
            category.beautyList.filter { it.isCollectionType() }.forEach { beauty ->
                val defaultChild = beauty.childList?.find { it.extra.default }
                // A collection whose childList is null or empty passes this check.
                if (defaultChild != null) {
                    if (defaultChild.selected) {
                        return@forEach
                    }
                    isDefault = false
                    return@forEach
                }
                val firstChild = beauty.childList?.getOrNull(0) ?: return@forEach
                if (firstChild.selected) {
                    return@forEach
                }
                isDefault = false
            }
        }

        // Collections check every child's tag values, not just the selected child's.
        dataSource.beautyCategories.forEach { category ->
            category.beautyList.forEach { item ->
                if (item.isCollectionType()) {
                    item.childList?.forEachIndexed { _, childItem ->
                        compound(childItem)
                    }
                } else {
                    compound(item)
                }
            }
        }
        return isDefault
    }
}
