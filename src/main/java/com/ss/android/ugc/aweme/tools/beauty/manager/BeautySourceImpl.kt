package com.ss.android.ugc.aweme.tools.beauty.manager

import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.beauty.ComposerBeautyExtraBeautify
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautifyInfo
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyMetadataCopy
import com.ss.android.ugc.aweme.dependence.beauty.utils.LiveDataUtils
import com.ss.android.ugc.aweme.dependence.beauty.utils.SafeMutableLiveData
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryExtra
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryGender
import com.ss.android.ugc.aweme.tools.beauty.BeautySequence
import com.ss.android.ugc.aweme.tools.beauty.data.DefaultBeautyFilter
import com.ss.android.ugc.aweme.tools.beauty.flattenBeauties
import com.ss.android.ugc.aweme.tools.beauty.getExclusiveList
import com.ss.android.ugc.aweme.tools.beauty.isCanUpdateComposerNode
import com.ss.android.ugc.aweme.tools.beauty.isExclusive
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyFilterConfig
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyPersistence
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService
import com.ss.android.ugc.aweme.tools.beauty.utils.createScope
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import com.ss.android.ugc.tools.effect.api.EffectManager
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * One beauty panel's data: its categories (from the panel fetched from the effect platform, else
 * from the beauties the host ships), the beauties applied with their tag values, and the composer
 * nodes they put on. What is applied is saved in the persistence and restored from it.
 */
class BeautySourceImpl(
    val persistence: BeautyPersistence,
    val settings: BeautyFilterConfig,
    private val gson: Gson,
    private val effectPlatform: () -> EffectManager
) : BeautySource {

    private var filter: BeautySource.BeautyFilterPredicate = DefaultBeautyFilter()
    private val scope = createScope()
    private var allCategories: List<BeautyCategory> = emptyList()
    private val beautyItems = LikeSetConcurrentArrayList<ComposerBeauty>()
    private val readyLiveData = SafeMutableLiveData<Boolean>()
    private val tagValues = ArrayMap<String, Int>()
    private val sequences = ArrayList<BeautySequence>()
    private var loaded = false
    private var panel: String? = null

    /** the categories of the panel last fetched from the effect platform */
    val localDataSource = PanelCategories()

    /** turns a local source (the beauties the host ships) into its category */
    val categoryMapper = BeautyCategoryMapper()

    /** the data came from the host's local source rather than a fetched panel */
    var isLocalData = false
        private set

    override var gender: BeautyCategoryGender = BeautyCategoryGender.ALL
        private set
    override val composerBeautyList: List<ComposerBeauty>
        get() = beautyItems
    override val composerBeautyData = SafeMutableLiveData<LikeSetConcurrentArrayList<ComposerBeauty>>()
    override val panelIndexData = SafeMutableLiveData<ArrayMap<String, Int>>()
    override val enabledLiveData = SafeMutableLiveData<Boolean>()
    override val nodeInfoData = SafeMutableLiveData<List<BeautyComposerInfo>>()
    override val panelInfoData = SafeMutableLiveData<List<BeautyComposerInfo>>()
    override val dataFilter = BeautyFilterHelper()
    override val selectedBeautyData = SafeMutableLiveData<ComposerBeauty?>()
    override val selectedNodes = LikeSetArrayList<BeautyComposerInfo>()
    override var isBeautyEnabled = false
        private set
    override val filterConfig: BeautyFilterConfig
        get() = settings
    override var beautyCategories: List<BeautyCategory> = emptyList()
        private set

    /** the applied beauties' ids, names, resources and strengths, each comma-joined in list order */
    override val metadataCopy: BeautyMetadataCopy
        get() = BeautyMetadataCopy().apply {
            beautyId = beautyItems.joinToString(",", transform = EffectIdMapper)
            beautyName = beautyItems.joinToString(",", transform = EffectNameMapper)
            beautyRes = beautyItems.joinToString(",", transform = BeautyEffectIdMapper)
            beautyStrength = beautyItems.joinToString(",") { it.progressValue.toString() }
        }

    fun setFilter(filter: BeautySource.BeautyFilterPredicate) {
        this.filter = filter
    }

    override fun setEnabled(enabled: Boolean) {
        isBeautyEnabled = enabled
        LiveDataUtils.updateValue(enabledLiveData, enabled)
    }

    override fun setBeautyEnabled(composerBeauty: ComposerBeauty, enabled: Boolean) {
        composerBeauty.enable = enabled
    }

    override fun selectBeauty(composerBeauty: ComposerBeauty) {
        siblingsOf(composerBeauty).forEach { it.selected = it == composerBeauty }
        composerBeauty.selected = true
        LiveDataUtils.updateValue(selectedBeautyData, composerBeauty)
    }

    override fun getComposerBeautyTag(composerBeauty: ComposerBeauty): String? =
        composerBeauty.beautifyExtra.items?.firstOrNull()?.tag

    override fun isBeautySelected(beauty: ComposerBeauty): Boolean = beauty.selected

    override fun getComposerBeautyTagValue(composerBeauty: ComposerBeauty, tag: String?, def: Float): Float =
        synchronized(tagValues) { tagValues[valueKey(composerBeauty, tag)] }?.toFloat() ?: def

    override fun setComposerBeautyTagValue(composerBeauty: ComposerBeauty, tag: String?, value: Float) {
        synchronized(tagValues) { tagValues[valueKey(composerBeauty, tag)] = value.roundToInt() }
        LiveDataUtils.updateValue(panelIndexData, synchronized(tagValues) { ArrayMap(tagValues) })
        save()
    }

    /** takes the beauty's nodes off and drops it from the applied beauties */
    override fun removeBeauty(composerBeauty: ComposerBeauty) {
        selectedNodes.removeAll { it.nodePath == composerBeauty.effect.unzipPath }
        composerBeauty.add2Nodes = false
        beautyItems.remove(composerBeauty)
        publishApplied()
    }

    /** selects the beauty and takes off the beauties it excludes (its album's or exclusive category's others) */
    override fun toggleBeauty(composerBeauty: ComposerBeauty) {
        composerBeauty.getExclusiveList(beautyCategories).filter { it != composerBeauty }.forEach {
            it.selected = false
            if (it.add2Nodes) removeBeauty(it)
        }
        composerBeauty.selected = true
    }

    /** puts the beauty's nodes on, if the beauty can update them */
    override fun applyBeauty(composerBeauty: ComposerBeauty) {
        val nodes = getAvailableNodeList(composerBeauty)
        if (nodes.isEmpty()) return
        nodes.forEach { selectedNodes.add(it) }
        composerBeauty.add2Nodes = true
        beautyItems.add(composerBeauty)
        publishApplied()
    }

    override fun reset() {
        clearApplied()
        synchronized(tagValues) { tagValues.clear() }
        LiveDataUtils.updateValue(panelIndexData, ArrayMap())
        LiveDataUtils.updateValue(selectedBeautyData, null)
        publishApplied()
    }

    /** puts back the beauties saved last, or the defaults when none were saved */
    override fun restore() {
        scope.launch {
            clearApplied()
            BeautyListRefreshCoroutine(this@BeautySourceImpl, savedInfos()).refresh(this)
        }
    }

    override fun initPanelData(enabled: Boolean, gender: BeautyCategoryGender) {
        this.gender = gender
        setEnabled(enabled)
        persistence.addUsage()
        reload()
    }

    private fun reload() {
        scope.launch {
            if (!loaded) BeautyLoadCoroutine(this@BeautySourceImpl).load() else updateBeautyList(allCategories)
            clearApplied()
            BeautyListRefreshCoroutine(this@BeautySourceImpl, savedInfos()).refresh(this)
        }
    }

    override fun setPanelVisible(key: String, visible: Boolean) {
        persistence.putString("panel_visible_$key", visible.toString())
    }

    override fun isPanelVisible(key: String, def: Boolean): Boolean =
        persistence.getString("panel_visible_$key")?.toBoolean() ?: def

    /** the beauty's composer nodes, one per tag; none for a beauty the filter refuses or an unselected exclusive one */
    override fun getAvailableNodeList(
        composerBeauty: ComposerBeauty,
        isIgnoreBeautyValid: Boolean,
        isIgnoreSelected: Boolean
    ): List<BeautyComposerInfo> {
        if (!isIgnoreBeautyValid && !(dataFilter.accepts(composerBeauty) && composerBeauty.isCanUpdateComposerNode())) {
            return emptyList()
        }
        if (!isIgnoreSelected && composerBeauty.isExclusive() && !composerBeauty.selected) return emptyList()
        return composerBeauty.beautifyExtra.items.orEmpty().map {
            BeautyComposerInfo(composerBeauty.effect.unzipPath, it.tag.orEmpty(), null)
        }
    }

    override fun addSequence(sequence: BeautySequence) {
        sequences.add(sequence)
    }

    override fun removeSequence(sequence: BeautySequence) {
        sequences.remove(sequence)
    }

    override fun selectPanel(key: String?) {
        panel = key
    }

    /** fetches the panel's categories from the effect platform and loads them */
    override fun showPanel(key: String, callback: BeautyService.PanelCallback?) {
        selectPanel(key)
        effectPlatform().fetchPanel(key, true, false, object : ChannelListener {
            override fun onSuccess(response: EffectChannelResponse) {
                localDataSource.categories = response.categoryResponseList.map(::toCategory)
                loaded = false
                reload()
            }

            override fun onError(e: TaskError) {
                reload()
            }
        })
    }

    /** a fetched category; an album's children are the category's collection effects it names */
    private fun toCategory(response: EffectCategoryResponse): BeautyCategory {
        val collection = response.collection_effects.map { it as? Effect ?: Effect(it) }
        return BeautyCategory(response, BeautyCategoryExtra(), response.totalEffects.map { effect ->
            toBeauty(effect).apply {
                if (isCollectionType()) childList = collection.filter { it.effectId in effect.children }.map(::toBeauty)
            }
        })
    }

    /** a fetched effect; its extra holds its tags with their ranges and values */
    private fun toBeauty(effect: Effect) = ComposerBeauty(
        effect,
        extraBeautify = effect.extra?.takeIf { it.isNotEmpty() }?.let {
            gson.fromJson(it, ComposerBeautyExtraBeautify::class.java)
        } ?: ComposerBeautyExtraBeautify()
    )

    /**
     * Tells the listener the nodes the beauty puts on now: as a change of the nodes it had on, or,
     * when it had none, as nodes to apply.
     */
    override fun loadBeautyNodes(beauty: ComposerBeauty, listener: BeautySource.BeautySourceCallback?) {
        val oldNodes = selectedNodes.filter { it.nodePath == beauty.effect.unzipPath }
        val newNodes = getAvailableNodeList(beauty)
        if (oldNodes.isEmpty()) {
            listener?.onIndexChanged(newNodes, 0)
        } else {
            listener?.onListChanged(oldNodes, newNodes, 0)
        }
    }

    // The steps of loading and restoring (BeautyLoadCoroutine, BeautyListRefreshCoroutine,
    // BeautyInfoCreator).

    /** keeps the categories the filter and the gender let through */
    fun updateBeautyList(categories: List<BeautyCategory>) {
        allCategories = if (filter.matchesCategories(settings, categories)) categories else emptyList()
        beautyCategories = allCategories.filter {
            val extra = it.beautyCategoryExtra
            filter.matchesExtra(settings, extra) && !filter.excludesExtra(settings, extra) &&
                (gender == BeautyCategoryGender.ALL || extra.gender == BeautyCategoryGender.ALL.flag || extra.gender == gender.flag)
        }
        LiveDataUtils.updateValue(panelInfoData, beautyCategories.flattenBeauties().flatMap {
            getAvailableNodeList(it, isIgnoreBeautyValid = true, isIgnoreSelected = true)
        })
    }

    fun markLoaded(fromLocalSource: Boolean) {
        loaded = true
        isLocalData = fromLocalSource
    }

    fun hasBeautyExtra(composerBeauty: ComposerBeauty): Boolean = composerBeauty.beautifyExtra.items != null

    /** the beauty's strength as its slider shows it */
    fun getValueProvider(composerBeauty: ComposerBeauty): () -> Float = { composerBeauty.progressValue.toFloat() }

    fun resolveValue(composerBeauty: ComposerBeauty, tag: String?, value: Int): Int =
        getComposerBeautyTagValue(composerBeauty, tag, value.toFloat()).roundToInt()

    /** nothing saved: the default category and the default beauty of each category and album */
    fun setDefaultFlags(infos: ArrayList<BeautifyInfo>) {
        if (infos.isNotEmpty()) return
        DefaultBeautyCategorySelector(beautyCategories)
        beautyCategories.forEach { category ->
            DefaultComposerBeautySelector(category.beautyList)
            category.beautyList.forEach { beauty -> beauty.childList?.let(DefaultComposerBeautySelector) }
            category.beautyList.filter { it.selected || !category.beautyCategoryExtra.exclusive }.forEach {
                val chosen = it.childList?.firstOrNull { child -> child.selected } ?: it
                infos.add(BeautifyInfo(chosen.effect.effectId, emptyList()))
            }
        }
    }

    /** drops what the panel's categories no longer hold */
    fun normalizeEffects(infos: ArrayList<BeautifyInfo>) {
        val available = BeautyEffectIdAvailabilityChecker(beautyCategories)
        infos.retainAll { available(it.effectId) }
    }

    /** ties each beauty to its category and each album child to its album */
    fun attachParents(infos: ArrayList<BeautifyInfo>) {
        beautyCategories.forEach { category ->
            category.beautyList.forEach { beauty ->
                beauty.categoryId = category.categoryResponse.id
                beauty.categoryExclusive = category.beautyCategoryExtra.exclusive
                beauty.composerExtra = category.beautyCategoryExtra
                beauty.childList?.forEach {
                    it.categoryId = category.categoryResponse.id
                    it.parentId = beauty.effect.effectId
                    it.composerExtra = category.beautyCategoryExtra
                }
            }
        }
    }

    /** the beauties the saved entries name, selected (an album child with its album) */
    @JvmName("fillSavedEffects")
    fun fillEffects(infos: List<BeautifyInfo>, out: MutableList<ComposerBeauty>) {
        val beauties = beautyCategories.flattenBeauties()
        infos.forEach { info ->
            beauties.firstOrNull { it.effect.effectId == info.effectId }?.let {
                toggleBeauty(it)
                out.add(it)
            }
        }
    }

    /** applies each beauty, keeping those whose nodes went on */
    fun fillEffects(beauties: List<ComposerBeauty>, out: MutableList<ComposerBeauty>) {
        beauties.forEach {
            applyBeauty(it)
            if (it.add2Nodes) out.add(it)
        }
    }

    fun getReadyLiveData(): SafeMutableLiveData<Boolean> = readyLiveData

    fun getBeautyItems(): MutableList<ComposerBeauty> = beautyItems

    fun getBeautyLiveData(): SafeMutableLiveData<LikeSetConcurrentArrayList<ComposerBeauty>> = composerBeautyData

    fun currentSelection(): LikeSetConcurrentArrayList<ComposerBeauty> =
        LikeSetConcurrentArrayList<ComposerBeauty>().apply { addAll(beautyItems) }

    private fun valueKey(composerBeauty: ComposerBeauty, tag: String?) = composerBeauty.effect.effectId + ":" + tag.orEmpty()

    /** the beauties in the same list as this one (its album's children or its category's beauties) */
    private fun siblingsOf(composerBeauty: ComposerBeauty): List<ComposerBeauty> {
        beautyCategories.forEach { category ->
            if (composerBeauty in category.beautyList) return category.beautyList
            category.beautyList.forEach { beauty -> beauty.childList?.takeIf { composerBeauty in it }?.let { return it } }
        }
        return emptyList()
    }

    private fun clearApplied() {
        allCategories.flattenBeauties().forEach(BeautyStateClearer)
        selectedNodes.clear()
        beautyItems.clear()
    }

    private fun publishApplied() {
        LiveDataUtils.updateValue(nodeInfoData, ArrayList(selectedNodes))
        LiveDataUtils.updateValue(composerBeautyData, currentSelection())
        save()
    }

    private fun savedInfos(): ArrayList<BeautifyInfo> {
        val json = persistence.getString(KEY_INFOS) ?: return ArrayList()
        synchronized(tagValues) {
            tagValues.clear()
            persistence.getString(KEY_VALUES)?.let { tagValues.putAll(gson.fromJson<Map<String, Int>>(it, VALUES_TYPE)) }
        }
        LiveDataUtils.updateValue(panelIndexData, synchronized(tagValues) { ArrayMap(tagValues) })
        return gson.fromJson(json, INFOS_TYPE)
    }

    /** saves the applied beauties (as the recorder reports them) and the tag values */
    private fun save() {
        if (!persistence.shouldPersist() || !loaded) return
        val infos = ArrayList<BeautifyInfo>()
        ArrayList(beautyItems).forEach(BeautyInfoCollector(infos, BeautyInfoCreator(this, Ref.IntRef(), Ref.IntRef())))
        persistence.putString(KEY_INFOS, gson.toJson(infos))
        persistence.putString(KEY_VALUES, gson.toJson(synchronized(tagValues) { HashMap(tagValues) }))
    }

    /** the categories of the panel last fetched, or null before one was */
    class PanelCategories {
        var categories: List<BeautyCategory>? = null

        fun load(): List<BeautyCategory>? = categories
    }

    private companion object {
        const val KEY_INFOS = "beauty_infos"
        const val KEY_VALUES = "beauty_values"
        val INFOS_TYPE = object : TypeToken<ArrayList<BeautifyInfo>>() {}.type
        val VALUES_TYPE = object : TypeToken<Map<String, Int>>() {}.type
    }
}
