/*
 * Drives a two-page horizontal beauty picker: a top-level list backed by beautyAdapter and an
 * album page backed by categoryAdapter that shows one collection's children. Clicks go through
 * onBeautyClicked or onChildBeautyClicked into selectBeauty, which updates the selected flags,
 * enables or disables beauty through the presenter and pushes values. The shared state is
 * selectedBeauty for the top level, selectedChildBeauty for the album and albumMode for the
 * visible page; albumMode decides which selection selectDefaultBeauty and bindList restore. Only
 * setCategories fills categoryBeautyMap and attaches the adapters and the back click, so lookups
 * by category find nothing before it runs. unbindList recomputes enable flags off the main thread
 * and then redraws the visible list.
 */
package com.ss.android.ugc.aweme.tools.beauty.impl.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager

import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.BeautyLogger
import com.ss.android.ugc.aweme.dependence.beauty.dimens.BeautyDimens
import com.ss.android.ugc.aweme.dependence.beauty.utils.BeautyCoroutineUtils
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.BeautyIntensityMapper
import com.ss.android.ugc.aweme.tools.beauty.isAlbum
import com.ss.android.ugc.aweme.tools.beauty.isCanUpdateComposerNode
import com.ss.android.ugc.aweme.tools.beauty.isMakeUpNone
import com.ss.android.ugc.aweme.tools.beauty.adapter.BeautyListAdapter
import com.ss.android.ugc.aweme.tools.beauty.api.config.BeautyConfig
import com.ss.android.ugc.aweme.tools.beauty.api.ui.BeautyListView
import com.ss.android.ugc.aweme.tools.beauty.tips.BeautyTipsProvider
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautyExclusiveFlag
import com.ss.android.ugc.aweme.tools.beauty.utils.createScope
import com.ss.android.ugc.tools.view.style.StyleRecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Looks up already inflated views inside parent instead of inflating its own, so parent must
 * contain the category and album containers used in init.
 */
open class BeautyListPanel(context: Context, parent: View, viewConfig: BeautyConfig, beautyListBusiness: BeautyPresenter) : BeautyListView {
    val context: Context
        get() = field
    val business: BeautyPresenter
        get() = field
    override val beautyAdapter: BeautyListAdapter
        get() = field
    override val categoryAdapter: BeautyListAdapter
        get() = field
    open val currentBeauty: ComposerBeauty?
        get() = getSelectedBeauty()

    /**
     * Holds the last picked top-level item; for a collection it is set directly in
     * onBeautyClicked, because selectBeauty returns before storing collections.
     */
    private var selectedBeauty: ComposerBeauty? = null
    override fun getSelectedBeauty(): ComposerBeauty? = selectedBeauty
    override fun setSelectedBeauty(v: ComposerBeauty?) { selectedBeauty = v }
    /**
     * Holds the last picked album child and is exposed both through getPendingBeauty and
     * setCurrentBeauty.
     */
    private var selectedChildBeauty: ComposerBeauty? = null
    /**
     * True while the album page is shown; showAlbumPage and showCategoryPage flip it.
     */
    private var albumMode = false
    open fun setEditing(v: Boolean) { albumMode = v }

    private val parentView: View
    private val viewConfig: BeautyConfig
    private val scope: CoroutineScope
    private val categoryContainer: RelativeLayout
    private val categoryContent: StyleRecyclerView
    private val albumContainer: RelativeLayout
    private val albumTitleBackContainer: FrameLayout
    private val albumTitleName: TextView
    private val albumContent: StyleRecyclerView
    /**
     * LinkedHashMap keeps categories in insertion order; setCategories overwrites repeated
     * categories but never removes earlier ones.
     */
    private val categoryBeautyMap: MutableMap<BeautyCategory, List<ComposerBeauty>>

    init {
        this.context = context
        this.parentView = parent
        this.viewConfig = viewConfig
        this.business = beautyListBusiness
        this.scope = createScope()
        this.categoryContainer = parentView.findViewById(R.id.rl_com_beauty_list_category_container)
        this.categoryContent = parentView.findViewById(R.id.rv_com_beauty_list_category_content)
        this.albumContainer = parentView.findViewById(R.id.rl_com_beauty_list_album_container)
        this.albumTitleBackContainer = parentView.findViewById(R.id.fl_com_beauty_list_album_title_back_container)
        this.albumTitleName = parentView.findViewById(R.id.tv_com_beauty_list_album_title_name)
        this.albumContent = parentView.findViewById(R.id.rv_com_beauty_list_album_content)
        this.categoryBeautyMap = LinkedHashMap()
        // beautyAdapter feeds the top-level list, and its clicks go to onBeautyClicked.
        this.beautyAdapter = BeautyListAdapter(this.viewConfig.listConfig).also {
            it.setBeautyClickListener { composerBeauty: ComposerBeauty, _: Int -> this.onBeautyClicked(composerBeauty) }
            // The switch listener and switch filter are installed only when listConfig.skipDefault
            // is set; otherwise null is passed for both.
            it.setSwitchChangeListener(if (this.viewConfig.listConfig.skipDefault) ({ categoryId: String, enabled: Boolean, enableBy: String ->
                beautyListBusiness.setCategoryEnabled(categoryId, enabled)
                // Turning a category off clears the list selection, disables beauty and shows the
                // off tip only if a tips callback is registered.
                if (!enabled) {
                    it.clearSelection()
                    beautyListBusiness.disableBeauty()
                    val switchTip = BeautyTipsProvider.tipsCallback()
                    switchTip?.invoke(context, context.getString(R.string.beauty_switch_off_tips))
                }
                // resetBeauty runs in both directions; switchCategory then pushes real intensities
                // when on and zeros when off.
                beautyListBusiness.resetBeauty()
                BeautyLogger.d("setSwitchStatus categoryId = $categoryId,value = $enabled")
                this.switchCategory(categoryId, enabled)
                beautyListBusiness.setEnabledBy(enableBy, enabled)
            }) else null)
            it.setSwitchFilter(if (this.viewConfig.listConfig.skipDefault) ({ categoryId: String -> beautyListBusiness.isCategoryEnabled(categoryId, true) }) else null)
        }
        // categoryAdapter feeds the album page with a collection's children, and its clicks go to
        // onChildBeautyClicked.
        this.categoryAdapter = BeautyListAdapter(this.viewConfig.listConfig).also {
            it.setBeautyClickListener { composerBeauty: ComposerBeauty, _: Int -> this.onChildBeautyClicked(composerBeauty) }
        }
    }

    override fun getPendingBeauty(): ComposerBeauty? {
        return selectedChildBeauty
    }

    override fun setCurrentBeauty(composerBeauty: ComposerBeauty?) {
        selectedChildBeauty = composerBeauty
    }

    override fun isEditing(): Boolean {
        return albumMode
    }

    /**
     * Each call reattaches layout managers and adapters, restores the default selection and
     * rebinds the back click.
     */
    override fun setCategories(list: List<BeautyCategory>) {
        list.forEach { category ->
            val beauties = category.beautyList
            this.categoryBeautyMap[category] = beauties
        }
        refreshLists()
        bindBackClick()
    }

    /**
     * 按下载状态表同步列表项的下载状态
     */
    override fun setBeautyValues(map: ArrayMap<String, Int>?) {
        // Matches by effectId and updates only the first match in each adapter; a null map skips
        // updates but both adapters are still redrawn.
        map?.entries?.forEach { (key, value) ->
            beautyAdapter.getBeauties().find { key == it.effect.effectId }?.let {
                it.downloadState = value
            }
            categoryAdapter.getBeauties().find { key == it.effect.effectId }?.let {
                it.downloadState = value
            }
        }
        // 更新对应Item的显示
        beautyAdapter.notifyDataSetChanged()
        categoryAdapter.notifyDataSetChanged()
    }

    private fun refreshLists() {
        setupCategoryRecycler()
        setupAlbumRecycler()
        selectDefaultBeauty()
    }

    /**
     * On the album page the pending child is reselected against the album flags; otherwise the
     * top-level selection is used. notifyChange is false, so replaceBeauty is skipped, but a null
     * selection still disables beauty.
     */
    private fun selectDefaultBeauty() {
        if (isEditing()) {
            selectBeauty(getPendingBeauty(), true, notifyChange = false)
        } else {
            selectBeauty(getSelectedBeauty(), notifyChange = false)
        }
    }

    private fun setupAlbumRecycler() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        albumContent.setLayoutManager(linearLayoutManager)
        albumContent.setAdapter(categoryAdapter)
        // A zero change duration makes notifyDataSetChanged redraw items without the default
        // change cross-fade.
        albumContent.getItemAnimator()?.changeDuration = 0L
    }

    private fun setupCategoryRecycler() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        categoryContent.setLayoutManager(linearLayoutManager)
        categoryContent.setAdapter(beautyAdapter)
        categoryContent.getItemAnimator()?.changeDuration = 0L
    }

    private fun bindBackClick() {
        albumTitleBackContainer.setOnClickListener(View.OnClickListener {
            // The pending child is saved before leaving the album, subject to the availability
            // check in saveBeauty.
            val beauty = getPendingBeauty()
            beauty?.let { saveBeauty(it) }
            showCategoryPage()
            business.notifyChanged()
        })
    }

    /**
     * The category container is made visible before the animation so it can slide in; the album is
     * hidden only when the animation ends.
     */
    private fun showCategoryPage() {
        categoryContainer.visibility = View.VISIBLE
        beautyAdapter.notifyDataSetChanged()
        animatePageSwitch(true)
        setEditing(false)
        selectBeauty(getSelectedBeauty(), notifyChange = false)
        business.replaceBeauty(null)
    }

    private fun showAlbumPage() {
        albumContainer.visibility = View.VISIBLE
        animatePageSwitch(false)
        setEditing(true)
        business.replaceBeauty(null)
    }

    /**
     * With panel width W and showCategory true, the category moves from -W to 0 and fades in while
     * the album moves from 0 to W and fades out; false reverses this, so the category leaves to
     * the left and the album enters from the right.
     */
    private fun animatePageSwitch(showCategory: Boolean) {
        val categoryTranslationX = ObjectAnimator.ofFloat(
            categoryContainer, "translationX",
            if (showCategory) -BeautyDimens.getPanelWidth(context).toFloat()
            else 0f,
            if (showCategory) 0f
            else -BeautyDimens.getPanelWidth(context).toFloat()
        )
        val categoryAlpha = ObjectAnimator.ofFloat(
            categoryContainer, "alpha",
            if (showCategory) 0f else 1f,
            if (showCategory) 1f else 0f
        )
        val albumTranslationX = ObjectAnimator.ofFloat(
            albumContainer, "translationX",
            if (showCategory) 0f
            else BeautyDimens.getPanelWidth(context).toFloat(),
            if (showCategory) BeautyDimens.getPanelWidth(context).toFloat()
            else 0f
        )
        val abumAlpha = ObjectAnimator.ofFloat(
            albumContainer, "alpha",
            if (showCategory) 1f else 0f,
            if (!showCategory) 1f else 0f
        )
        val set = AnimatorSet()
        set.playTogether(
            categoryTranslationX,
            categoryAlpha,
            albumTranslationX,
            abumAlpha
        )
        // The outgoing container is set GONE only after the animation, so it stays drawn while it
        // slides and fades.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                if (showCategory) {
                    albumContainer.visibility = View.GONE
                } else {
                    categoryContainer.visibility = View.GONE
                }
            }
        })
        set.interpolator = AccelerateDecelerateInterpolator()
        set.setDuration(300L)
        set.start()
    }

    /**
     * replaceNode defaults to beauty. The order is: replace if notifying, update selected flags,
     * enable or disable, store the selection, push the value or fill from the category, then
     * resetBeauty.
     */
    private fun selectBeauty(
        beauty: ComposerBeauty?,
        isAlbum: Boolean = false,
        replace: Boolean = false,
        notifyChange: Boolean = true,
        replaceNode: ComposerBeauty? = beauty
    ) {
        if (notifyChange) {
            business.replaceBeauty(replaceNode)
        }
        // A null beauty disables beauty and leaves every selected flag untouched.
        if (beauty == null) {
            business.disableBeauty()
            return
        }

        updateSelectedState(isAlbum, beauty)

        // A collection carries no value of its own, so it is disabled and not stored here;
        // onBeautyClicked stores it itself.
        if (beauty.isCollectionType()) {
            business.disableBeauty()
            return
        }

        // Beauty is enabled only when the item has a non-none extra and is itself enabled.
        if (!beauty.extra.isNone() && beauty.enable) {
            business.enableBeauty()
        } else {
            business.disableBeauty()
        }
        // The beauty's own isAlbum() picks the storage slot, independent of the isAlbum parameter,
        // which only picks whose flags were updated.
        if (beauty.isAlbum()) {
            setCurrentBeauty(beauty)
        } else {
            setSelectedBeauty(beauty)
        }

        // A makeup-none entry sends its category's non-none items through setBeautyList instead of
        // a value of its own.
        if (beauty.isMakeUpNone()) {
            fillAlbumFromCategory(beauty)
        } else {
            business.setBeautyValue(beauty, replace)
        }

        business.resetBeauty()
    }

    /**
     * At most one item ends up selected; a matching but disabled item stays unselected, which
     * leaves every flag false.
     */
    private fun updateSelectedState(isAlbum: Boolean, beauty: ComposerBeauty) {
        if (isAlbum) {
            categoryAdapter.getBeauties().forEach {
                it.selected = it == beauty && it.enable
            }
        } else {
            beautyAdapter.getBeauties().forEach {
                it.selected = it == beauty && it.enable
            }
        }
    }

    /**
     * A collection click stores it, applies it, titles and opens the album, loads its children and
     * selects the child whose resourceId equals the presenter's key; if no child matches,
     * selectBeauty(null) disables beauty. A leaf is applied, selected with replace, then saved
     * through business.saveBeauty and again through saveBeauty.
     */
    open fun onBeautyClicked(beauty: ComposerBeauty) {
        notifyBeautySelected(beauty)
        business.notifyBeautyChanged(beauty)
        val target = beauty.takeIf { it.isCollectionType() }
        target?.also {
            setSelectedBeauty(it)
            business.applyBeauty(it)
            albumTitleName.text = it.effect.name
            showAlbumPage()
            business.notifyBeautyRemoved(it)
            val currentSelectChildKey = business.getBeautyKey(it)
            // With a null childList the album opens still showing the previous children.
            it.childList?.let { children ->
                categoryAdapter.setBeauties(children)
                refreshDownloadStates()
                selectBeauty(
                    children.find { item -> item.effect.resourceId == currentSelectChildKey },
                    true,
                )
            }
        } ?: run {
            business.applyBeauty(beauty)
            selectBeauty(beauty, replace = true)
            business.saveBeauty(beauty)
            saveBeauty(beauty)
        }
    }

    /**
     * Only the first category whose id matches is used, and none-extra items are dropped; if no
     * category matches, setBeautyList is not called.
     */
    private fun fillAlbumFromCategory(beauty: ComposerBeauty) {
        val composerBeauties: Map<BeautyCategory, List<ComposerBeauty>> = categoryBeautyMap.filter { it.key.categoryResponse.id == beauty.categoryId }
        composerBeauties.values.firstOrNull()?.filter {
            !it.extra.isNone()
        }?.let {
            business.setBeautyList(it)
        }
    }

    private fun switchCategory(categoryId: String, isSwitch: Boolean) {
        // 集合美颜只处理其选中且非空的子美颜，其余美颜直接处理
        val visitLeaves: (List<ComposerBeauty>?, (ComposerBeauty) -> Unit) -> Unit = { list, action ->
            list?.forEach { beauty ->
                if (beauty.isCollectionType()) {
                    // For a collection only its first selected child with a non-none extra is
                    // visited; a collection with no such child contributes nothing.
                    beauty.childList
                        ?.firstOrNull { it.selected && !it.extra.isNone() }
                        ?.let(action)
                } else {
                    action(beauty)
                }
            }
        }
        // Top-level items with a none extra are filtered out before the visit, so none-extra
        // collections are skipped entirely.
        val composerBeauties = categoryBeautyMap.filter { it.key.categoryResponse.id == categoryId }
                .values
                .firstOrNull()
                ?.filter {
                    !it.extra.isNone()
                }
        val itemValues = mutableMapOf<ComposerBeauty, Float>()
        visitLeaves(composerBeauties) { leaf ->
            itemValues[leaf] = if (isSwitch) {
                // When switching on, a leaf with progressValue p maps to
                // BeautyIntensityMapper.getItemValue(leaf, p); when off, every visited leaf gets
                // 0f.
                BeautyIntensityMapper.getItemValue(leaf, leaf.progressValue)
            } else {
                0f
            }
        }

        // All values go out in one call; an unknown categoryId sends an empty map.
        business.setBeautyValues(itemValues)
    }

    /**
     * Restores the panel after rebinding. It stops if the category is disabled, with "" used as
     * the id when nothing is selected. A collection on the album page reloads its children and
     * reselects the keyed child without notifying; on the category page it only resets. A leaf is
     * reselected and added.
     */
    override fun bindList() {
        val beauty = currentBeauty
        val categoryId = beauty?.categoryId ?: ""
        if (!business.isCategoryEnabled(categoryId, true)) return
        if (beauty == null) return
        beauty.takeIf { it.isCollectionType() }?.also {
            if (isEditing()) {
                albumTitleName.text = it.effect.name
                val selectValue = business.getBeautyKey(it)
                it.childList?.let { categories ->
                    val currentBeauty = categories.find { item -> item.effect.resourceId == selectValue }
                    categoryAdapter.setBeauties(categories)
                    selectBeauty(currentBeauty, isEditing(), notifyChange = false)
                }
            } else {
                business.resetBeauty()
            }
        } ?: run {
            selectBeauty(beauty, replace = true, notifyChange = false)
            business.addBeauty(beauty)
        }
    }

    private fun notifyBeautySelected(beauty: ComposerBeauty) {
        business.deleteBeauty(beauty)
    }

    /**
     * 重新计算所有美颜的可用状态并刷新列表
     */
    override fun unbindList() {
        // The enable pass runs on Dispatchers.Default and mutates ComposerBeauty flags and calls
        // the presenter from that thread; the adapter redraw waits for it on the main context.
        scope.launch(BeautyCoroutineUtils.mainContext()) {
            async(Dispatchers.Default) {
                categoryBeautyMap.forEach { entry ->
                    entry.value.forEach { category ->
                        category.enable = true
                        // 叶子美颜
                        if (!category.isCollectionType()) {
                            // A leaf is reset to enabled, rechecked by updateEnableState and saved
                            // whatever the outcome.
                            updateEnableState(category)
                            saveBeauty(category)
                            return@forEach
                        }

                        // 集合美颜
                        category.childList?.takeIf { it.isNotEmpty() }?.forEach {
                            it.enable = true
                            updateEnableState(it)
                        }

                        // A collection whose children are all disabled, empty or null is itself
                        // disabled, because find then returns null.
                        if (null == category.childList?.find {
                                it.enable
                            }) {
                            category.enable = false
                            saveBeauty(category)
                        }

                        // 判断该集合类型下的可用性，进行刷新
                        category.childList?.find {
                            it.enable && it.selected && !business.isBeautyAvailable(it)
                        }?.let(::saveBeauty)
                    }
                }
            }.await()
            if (isEditing()) categoryAdapter.notifyDataSetChanged()
            else beautyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only beauties the current state accepts and that can update a composer node are checked. A
     * node result of exactly two values, 0 and the EXCLUDE flag, disables the beauty; for example
     * [1, EXCLUDE flag] or three values leave it as is. This method only clears enable, so callers
     * reset it to true first.
     */
    private fun updateEnableState(beauty: ComposerBeauty) {
        if (business.getBeautyState().accepts(beauty) && beauty.isCanUpdateComposerNode()) {
            if (beauty.extra.isNone()) {
                business.getNodeValues(beauty.effect.unzipPath, "")
                    ?.takeIf {
                        it.size == 2
                            && 0 == it[0]
                            && BeautyExclusiveFlag.EXCLUDE.flag == it[1]
                    }?.let {
                        beauty.enable = false
                    }
            } else {
                // A none extra is queried with an empty tag; otherwise each extra item is queried
                // by its tag, and a null tag is sent as an empty string.
                beauty.beautifyExtra.items?.forEach {
                    business.getNodeValues(beauty.effect.unzipPath, it.tag.orEmpty())
                        ?.takeIf {
                            it.size == 2
                                && 0 == it[0]
                                && BeautyExclusiveFlag.EXCLUDE.flag == it[1]
                        }?.let {
                            beauty.enable = false
                        }
                }
            }
        }
    }

    /**
     * The beauty is not stored here; only its enable flag is recomputed and the visible list
     * redrawn.
     */
    override fun setPendingBeauty(beauty: ComposerBeauty?) {
        beauty?.let { updateEnableState(it) }
        if (isEditing()) categoryAdapter.notifyDataSetChanged()
        else beautyAdapter.notifyDataSetChanged()
    }

    /**
     * Reselects the first item already flagged selected; notifyChange stays true, so replaceBeauty
     * runs even when none is found, and the null path then disables beauty.
     */
    override fun selectCategory(category: BeautyCategory) {
        beautyAdapter.setBeauties(category.beautyList)
        val currentBeauty = beautyAdapter.getBeauties().find { it.selected }
        selectBeauty(currentBeauty)
    }

    override fun isScrolling(): Boolean {
        // Without switches this always reports true; otherwise every category must be enabled,
        // which is also true for an empty map.
        if (!viewConfig.listConfig.skipDefault) return true
        return categoryBeautyMap.all {
            business.isCategoryEnabled(it.key.categoryResponse.id, true)
        }
    }

    override fun resetSelection() {
        // Acts only in skipDefault mode: it turns the switch on, re-enables every known category
        // and records "auto" as the enabler.
        if (!viewConfig.listConfig.skipDefault) return
        beautyAdapter.setSwitchOn(true)
        beautyAdapter.notifyDataSetChanged()
        categoryBeautyMap.keys.forEach {
            business.setCategoryEnabled(it.categoryResponse.id, true)
        }
        business.setEnabledBy("auto", true)
    }

    private fun saveBeauty(beauty: ComposerBeauty) {
        // When the config requires an availability check and the presenter is unavailable, nothing
        // is added.
        if (viewConfig.needCheckAvailable() && !business.isAvailable()) return
        business.addBeauty(beauty)
    }

    private fun onChildBeautyClicked(beauty: ComposerBeauty) {
        notifyBeautySelected(beauty)
        business.notifyBeautyChanged(beauty)
        // isAlbum and replace are both true, so album flags are updated and the child's value
        // replaces the previous one.
        selectBeauty(beauty, true, true)
        business.updateBeauty(beauty)
        saveBeauty(beauty)
    }

    /**
     * 按业务层的下载状态表同步子美颜列表的下载状态
     */
    private fun refreshDownloadStates() {
        // A null state in the presenter's map keeps the old state, only the first child with a
        // matching effectId is updated, and the album list is redrawn either way.
        business.getBeautyValues()?.forEach { (key, value) ->
            // 更新UI数据
            val composerBeauty = categoryAdapter.getBeauties().firstOrNull { it.effect.effectId == key }
            composerBeauty?.let {
                val oldState = it.downloadState
                it.downloadState = value ?: oldState
            }
        }
        // 更新对应Item的显示
        categoryAdapter.notifyDataSetChanged()
    }
}
