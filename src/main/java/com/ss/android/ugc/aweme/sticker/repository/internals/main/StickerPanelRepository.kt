/*
 * Turns the loading states that a bound sticker repository emits into LiveData for the sticker
 * panel, after caching effects and reshaping each category's effect list. RxJava streams from the
 * bound source and from the pin and filter sources are observed on the main thread. Successful
 * payloads go to coroutines on a Default-dispatcher scope, which rework the lists and then switch
 * back to the main thread to publish. Each category's effect list is kept in categoryEffectListMap
 * before filtering; loadCategory puts pinned effects at its front, stores it back, and hands a
 * filtered copy to that category's LiveData. bindRepository has to run before the getters can
 * trigger a fetch, because dataSource stays null until then.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.repository.categoryEffectMap
import com.ss.android.ugc.aweme.sticker.repository.categoryList
import com.ss.android.ugc.aweme.sticker.repository.api.EffectCategoryStore
import com.ss.android.ugc.aweme.sticker.repository.api.EffectListRepository
import com.ss.android.ugc.aweme.sticker.repository.api.EmptyResource
import com.ss.android.ugc.aweme.sticker.repository.api.ErrorResource
import com.ss.android.ugc.aweme.sticker.repository.api.Resource
import com.ss.android.ugc.aweme.sticker.repository.api.StickerEventSource
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepository
import com.ss.android.ugc.aweme.sticker.repository.api.SuccessResource
import com.ss.android.ugc.aweme.sticker.repository.api.SessionProvider.Session
import com.ss.android.ugc.aweme.sticker.repository.internals.StickerRepositoryBinder
import com.ss.android.ugc.aweme.sticker.repository.internals.StickerRepositoryStreams
import com.ss.android.ugc.aweme.sticker.repository.request.PinStickerRequest
import com.ss.android.ugc.aweme.sticker.repository.request.StickerCategoryRequest
import com.ss.android.ugc.aweme.sticker.repository.request.StickerPanelInfoFetcherRequest
import com.ss.android.ugc.aweme.sticker.utils.StickerDispatchers
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.effectmanager.effect.model.FetchHotEffectResponse
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Constructing it reads the value of both the pin lazy and the filter lazy, since init subscribes
 * to them straight away.
 */
class StickerPanelRepository(
    filter: Lazy<EffectListRepository>,
    pin: Lazy<StickerEventSource>,
    categoryPostProcessor: Lazy<EffectCategoryStore>,
    private val defaultCategories: List<EffectCategoryModel>
) : StickerRepositoryBinder {
    /**
     * Null until bindRepository runs, so fetch calls made through it before then do nothing.
     */
    private var dataSource: StickerRepository? = null
    private val filterRepositoryLazy = filter
    private val stickerEventSourceLazy = pin
    private val categoryPostProcessoryLazy = categoryPostProcessor
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others. After clearCache
     * cancels this scope, new launches are cancelled before their bodies run.
     */
    private val scope by lazy {
        CoroutineScope(Dispatchers.Default + SupervisorJob())
    }

    /**
     * Effects from each payload's collection, keyed by effectId; a later effect with the same id
     * replaces the earlier one.
     */
    private val effects: MutableMap<String, Effect> = Collections.synchronizedMap(HashMap())
    /**
     * Effects from each payload's bindEffects, keyed the same way and read through
     * getSearchEffects.
     */
    private val searchEffects: MutableMap<String, Effect> = Collections.synchronizedMap(HashMap())

    private val panelCategoryList = mutableListOf<EffectCategoryModel>()
    /**
     * Per-category list after pinned effects are merged in but before filtering, so every filter
     * pass starts from the full list.
     */
    private val categoryEffectListMap: MutableMap<String, List<Effect>> = Collections.synchronizedMap(mutableMapOf<String, List<Effect>>())


    /**
     * Pinned-sticker requests waiting to be merged. They are added on the main thread and read and
     * pruned by volumeStream inside coroutines, so a copy-on-write list is used.
     */
    private val collectedRequests = CopyOnWriteArrayList<PinStickerRequest>()

    /**
     * Holds every Rx subscription made in init and bindRepository, so clearCache can drop them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Starts with a copy of defaultCategories passed through the category store.
     * resolveCategoryEffect replaces it with the processed list on each panel load.
     */
    private val categoriesLiveDataLazy by lazy {
        MutableLiveData<List<EffectCategoryModel>>().apply {
            val result = mutableListOf<EffectCategoryModel>()
            result.addAll(defaultCategories)
            categoryPostProcessoryLazy.value.setCategories(result)
            value = result
        }
    }

    private val panelInfoLiveData by lazy {
        MutableLiveData<LiveDataWrapper<PanelInfoModel>>()
    }

    /**
     * Set to the panel info's urlPrefix on each panel load.
     */
    private var categoryNamesLiveData = MutableLiveData<List<String>>()

    /**
     * One LiveData per category key, created on demand by getCategoryLiveData, in insertion order.
     */
    private val categoryLiveDataMap by lazy {
        LinkedHashMap<String, MutableLiveData<LiveDataWrapper<CategoryEffectModel>>>()
    }

    private val searchLiveData by lazy {
        MutableLiveData<LiveDataWrapper<SearchEffectResponse>>()
    }

    private val fetchHotLiveData by lazy {
        MutableLiveData<LiveDataWrapper<FetchHotEffectResponse>>()
    }

    init {
        // collect the pinned sticker requests
        compositeDisposable.add(
            stickerEventSourceLazy.value.observeEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                collect(it)
            }
        )

        // observe the change of the filter
        compositeDisposable.add(
            filterRepositoryLazy.value.observeEffectList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Any filter change re-runs loadCategory for every non-null value of
                    // categoryEffectMap(), which re-filters the cached unfiltered lists.
                    categoryEffectMap().values.filterNotNull().forEach {
                        scope.launch {
                            loadCategory(it)
                        }
                    }
                }
        )
    }

    override fun bindRepository(repository: StickerRepositoryStreams) {
        // Throws ClassCastException unless the streams object is also a StickerRepository.
        dataSource = repository as StickerRepository
        compositeDisposable.add(repository.observeEffects()
            // transform state to live data wrapper
            .map {
                toWrapper<PanelInfoModel>(it)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Only successes that carry data go through loadPanelInfo, which publishes this
                // same wrapper after processing. Loading, error and data-less states are published
                // at once.
                if (it.data != null) {
                    loadPanelInfo(it.data!!, it)
                } else {
                    panelInfoLiveData.value = it
                }
            })

        compositeDisposable.add(repository.observeEffectUpdates()
            .map {
                categoryPair(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val categoryEffect = it.second.data
                if (categoryEffect != null) {
                    // put the collect effect to cache
                    categoryEffect.collection?.let { collectEffects ->
                        putEffects(collectEffects)
                    }
                    categoryEffect.bindEffects?.let { bindEffects ->
                        putSearchEffects(bindEffects)
                    }
                    // Seeds the unfiltered list before loadCategory runs, because loadCategory
                    // reads its base list from this map rather than from the model.
                    categoryEffectListMap[categoryEffect.categoryKey] = categoryEffect.effects ?: emptyList()
                    scope.launch {
                        loadCategory(categoryEffect)
                    }
                } else {
                    // A loading or error state goes straight to the LiveData for the key carried
                    // with the update.
                    getCategoryLiveData(it.first).value = it.second
                }
            })

        compositeDisposable.add(repository.observeDownloads()
            // transform state to live data wrapper
            .map {
                toWrapper<SearchEffectResponse>(it)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Same split as for panel info: a success with data is processed before this
                // wrapper is published.
                if (it.data != null) {
                    loadSearchEffects(it.data!!, it)
                } else {
                    searchLiveData.value = it
                }
            })
        compositeDisposable.add(repository.observeRefreshes()
            // transform state to live data wrapper
            .map {
                toWrapper<FetchHotEffectResponse>(it)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (it.data != null) {
                    loadFetchHotEffects(it.data!!, it)
                } else {
                    fetchHotLiveData.value = it
                }
            })

        // With the empty error consumer, errors on this stream are swallowed instead of reaching
        // RxJava's global error handler.
        compositeDisposable.add(repository.observeResults()
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ responseList ->
                responseList?.apply {
                    onCategoryResult(this)
                }
            }, Functions.emptyConsumer()))
    }

    @ExperimentalCoroutinesApi
    override fun clearCache() {
        // clear, unlike dispose, leaves the container able to take new subscriptions; the scope,
        // however, stays cancelled.
        compositeDisposable.clear()
        scope.cancel()
    }

    override fun panelInfoLiveData(): LiveData<LiveDataWrapper<PanelInfoModel>> {
        // Fetches only when nothing has been published yet or the last state was an error. Setting
        // loading first means repeat calls during a fetch return without posting a second request.
        if (panelInfoLiveData.value == null || panelInfoLiveData.value?.status == LiveDataWrapper.STATUS.ERROR) {
            panelInfoLiveData.value = LiveDataWrapper.loading()
            dataSource?.postCategoryEvent(StickerPanelInfoFetcherRequest())
        }
        return panelInfoLiveData
    }

    /**
     * Returns the map itself, so categories added later show up in it.
     */
    override fun categoryLiveDataMap(): Map<String, LiveData<LiveDataWrapper<CategoryEffectModel>>> = categoryLiveDataMap

    /**
     * With fetch false, this only returns the category's LiveData, creating it if needed.
     */
    override fun categoryEffectsLiveData(category: String, fetch: Boolean): LiveData<LiveDataWrapper<CategoryEffectModel>> {
        val liveData = getCategoryLiveData(category)
        if (fetch) {
            if (liveData.value == null || liveData.value?.status == LiveDataWrapper.STATUS.ERROR) {
                liveData.value = LiveDataWrapper.loading()
                dataSource?.postDownloadEvent(StickerCategoryRequest(category))
            }
        }
        return liveData
    }

    override fun categoryListLiveData(): LiveData<List<EffectCategoryModel>> {
        return categoriesLiveDataLazy
    }

    override fun searchLiveData(): LiveData<LiveDataWrapper<SearchEffectResponse>> {
        return searchLiveData
    }

    /**
     * Returns the synchronized map itself; as with any Collections.synchronizedMap, iterating it
     * needs a lock on the map.
     */
    override fun getEffects(): Map<String, Effect> {
        return effects
    }

    override fun getSearchEffects(): Map<String, Effect> {
        return searchEffects
    }

    override fun putEffects(data: List<Effect>) {
        data.forEach { effect ->
            this.effects[effect.effectId] = effect
        }
    }

    override fun putSearchEffects(data: List<Effect>) {
        data.forEach { effect ->
            this.searchEffects[effect.effectId] = effect
        }
    }

    /**
     * Each new pin reloads every category that has a pending pin, looked up by pin index in
     * categoryList(); volumeStream then removes the matching requests. Requests whose index falls
     * outside categoryList() stay in the list.
     */
    private fun collect(request: PinStickerRequest) {
        collectedRequests.add(request)
        // groupBy is used only for its distinct pin indices, so a category with several pending
        // pins is reloaded once per call.
        for ((feedIndex, _) in collectedRequests.groupBy { it.pinIndex }) {
            val category = categoryList().getOrNull(feedIndex) ?: continue
            categoryEffectMap()[category.key]?.let {
                scope.launch {
                    loadCategory(it)
                }
            }
        }
    }

    private fun loadPanelInfo(panelInfoModel: PanelInfoModel, oldState: LiveDataWrapper<PanelInfoModel>) {

        // Awaiting resolveJob inside the main context means the category list and the initial
        // category's LiveData are published before panelInfoLiveData turns to success.
        scope.launch {
            panelCategoryList.clear()
            panelCategoryList.addAll(panelInfoModel.categoryList)
            val resolveJob = async {
                resolveCategoryEffect(panelInfoModel)
            }

            withContext(StickerDispatchers.main()) {
                resolveJob.await()
                categoryNamesLiveData.value = panelInfoModel.urlPrefix
                // update the panel info
                panelInfoLiveData.value = oldState
            }
        }
    }


    /**
     * The filter gets a copy of the effects with an empty category key. The reworked list is
     * written back into data, which is the same object oldState holds, so the published wrapper
     * carries it.
     */
    private fun loadSearchEffects(data: SearchEffectResponse, oldState: LiveDataWrapper<SearchEffectResponse>) {
        scope.launch {
            val effects = mutableListOf<Effect>()
            effects.addAll(data.effects)
            filterRepositoryLazy.value.updateEffects("",effects)
            data.effects = effects

            // cache all the effects
            putEffects(data.collection)
            // collection is cached without a null check, while bindEffects may be null.
            data.bindEffects?.let {
                putSearchEffects(it)
            }

            withContext(StickerDispatchers.main()) {
                searchLiveData.value = oldState
            }
        }
    }

    /**
     * Works like loadSearchEffects for hot effects, except that the collection is cached only when
     * it is non-null and non-empty, and bindEffects are not read.
     */
    private fun loadFetchHotEffects(data: FetchHotEffectResponse, oldState: LiveDataWrapper<FetchHotEffectResponse>) {
        scope.launch {
            val effects = mutableListOf<Effect>()
            effects.addAll(data.effects)
            filterRepositoryLazy.value.updateEffects("",effects)
            data.effects = effects

            // cache all the effects
            data.collection?.takeIf {
                it.isNotEmpty()
            }?.let {
                putEffects(it)
            }

            withContext(StickerDispatchers.main()) {
                fetchHotLiveData.value = oldState
            }
        }
    }

    /**
     * Runs the panel's categories through the category store on a fresh copy, writes that copy
     * back into panelInfoModel and publishes it on the main thread. If the panel carries an
     * initial category, it caches that category's effects, seeds its unfiltered list and loads it;
     * the category model or null is returned.
     */
    private suspend fun resolveCategoryEffect(panelInfoModel: PanelInfoModel): CategoryEffectModel? {
        val list = mutableListOf<EffectCategoryModel>()
        list.addAll(panelInfoModel.categoryList)
        categoryPostProcessoryLazy.value.setCategories(list)
        panelInfoModel.categoryList = list
        withContext(StickerDispatchers.main()) {
            categoriesLiveDataLazy.value = list
        }
        return panelInfoModel.categoryEffectModel?.apply {
            // put the collect effect to cache
            collection?.let {
                putEffects(it)
            }


            bindEffects?.let {
                putSearchEffects(it)
            }

            categoryEffectListMap[categoryKey] = effects ?: emptyList()
            loadCategory(this)
        }
    }


    /**
     * Takes the cached unfiltered list for the key, or an empty list if there is none, and merges
     * pending pins in front. It then sets a filtered copy on the model and publishes success on
     * the main thread.
     */
    private suspend fun loadCategory(categoryEffect: CategoryEffectModel) {
        val categoryKey = categoryEffect.categoryKey
        val effectList = categoryEffectListMap[categoryKey] ?: emptyList()
        val effectListWithCollected = volumeStream(categoryKey, effectList)
        // The merged list is stored before filtering, so pins survive later reloads and a filter
        // change still sees every effect.
        categoryEffectListMap[categoryKey] = effectListWithCollected
        // filter the effect
        val effectListWithFilter = spectrumStream(categoryKey, effectListWithCollected)
        categoryEffect.apply {
            this.effects = effectListWithFilter
        }

        withContext(StickerDispatchers.main()) {
            getCategoryLiveData(categoryKey).value = LiveDataWrapper.success(categoryEffect)
        }
    }

    private fun getCategoryLiveData(key: String): MutableLiveData<LiveDataWrapper<CategoryEffectModel>> {
        return categoryLiveDataMap[key] ?: MutableLiveData<LiveDataWrapper<CategoryEffectModel>>().also {
            categoryLiveDataMap[key] = it
        }
    }

    /**
     * insert the effects in request to the old list according to the priority.
     */
    private fun volumeStream(categoryKey: String, effects: List<Effect>): List<Effect> {
        // Keeps the pending requests whose pin index maps to this category in categoryList(). An
        // out-of-range index throws, and that request is simply left out.
        val requestList = collectedRequests.filter {
            try {
                categoryKey == categoryList()[it.pinIndex].key
            } catch (e: Exception) {
                // index out of bounds
                return@filter false
            }
        }

        if (requestList.isNotEmpty()) {
            // Matched requests are removed so each pin is merged only once; from then on the merge
            // persists through categoryEffectListMap.
            collectedRequests.removeAll(requestList)
        }
        // Example: request A (priority 2) with effects e1, e2 and request B (priority 5) with e2,
        // e3 give e2, e3, e1, because higher priority comes first and a repeated effectId keeps
        // its first place. With an old list e4, e1, the entry whose id matches a merged one is
        // dropped, giving e2, e3, e1, e4.
        val list = mutableListOf<Effect>()
        val collectedIdSet = mutableSetOf<String>()
        // insert the effects in request to the old list according to the priority.
        requestList.sortedByDescending { it.priority }.forEach {
            it.effects.forEach { effect ->
                if (collectedIdSet.add(effect.effectId)) {
                    list.add(effect)
                }
            }
        }
        // If no matching request contributed an effect, the input list is returned as is.
        if (list.isEmpty()) {
            return effects
        } else {
            val collectedSet = list.map { it.id }
            return list + effects.filter { collectedSet.contains(it.id).not() }
        }
    }


    /**
     * The filter gets a fresh mutable copy, so its edits leave the cached list in
     * categoryEffectListMap unchanged; the copy as it stands after updateEffects is the result.
     */
    private fun spectrumStream(categoryKey: String, effects: List<Effect>): List<Effect> {
        val list = mutableListOf<Effect>()
        list.addAll(effects)
        // let the filter update the effects of the category
        filterRepositoryLazy.value.updateEffects(categoryKey,list)
        return list
    }

    /**
     * The session id doubles as the category key, and only sessions whose id is in
     * categoryEffectMap() are handled. The base is the cached unfiltered list, or the model's own
     * effects if nothing is cached. Each effect list in the session adds to it, and the result is
     * de-duplicated, cached, filtered and published. Pinned requests are not merged on this path.
     */
    private fun onCategoryResult(responseList: Session) {
        categoryEffectMap()[responseList.getSessionId()]?.let { categoryEffect ->
            scope.launch {
                val effectList = mutableListOf<Effect>()
                effectList.addAll(categoryEffectListMap[responseList.getSessionId()] ?: categoryEffect.effects)
                responseList.getEffectLists().forEach { response ->
                    response.addEffects(effectList)
                }
                // distinctBy keeps the first entry for each effectId, so an effect already in the
                // base list wins over a later repeat.
                categoryEffectListMap[responseList.getSessionId()] = effectList.distinctBy { it.effectId }
                categoryEffect.effects = spectrumStream(responseList.getSessionId(), categoryEffectListMap[responseList.getSessionId()] ?: mutableListOf())
                withContext(StickerDispatchers.main()) {
                    getCategoryLiveData(responseList.getSessionId()).value = LiveDataWrapper.success(categoryEffect)
                }
            }
        }
    }

    /**
     * Empty becomes loading; success carries its data cast to T, and because T is reified a wrong
     * type throws ClassCastException; error carries its data cast to Throwable.
     */
    private inline fun <reified T> toWrapper(state: Resource<*>): LiveDataWrapper<T> = when (state) {
        is EmptyResource -> {
            LiveDataWrapper.loading<T>()
        }
        is SuccessResource -> {
            LiveDataWrapper.success(state.data as T)
        }
        is ErrorResource -> {
            LiveDataWrapper.wrap<T>(LiveDataWrapper.STATUS.ERROR, state.data as Throwable)
        }
    }

    /**
     * Same mapping as toWrapper for a category update, with the category key kept alongside the
     * wrapper.
     */
    private fun categoryPair(pair: Pair<String, Resource<*>>) =
        Pair(pair.first, when (val state = pair.second) {
            is EmptyResource -> {
                LiveDataWrapper.loading<CategoryEffectModel>()
            }
            is SuccessResource -> {
                LiveDataWrapper.success(state.data as CategoryEffectModel)
            }
            is ErrorResource -> {
                LiveDataWrapper.wrap<CategoryEffectModel>(LiveDataWrapper.STATUS.ERROR, state.data as Throwable)
            }
        })
}
