// Stand-in for the recorder tools SDK's effect list filter (com.ss.android.ugc.aweme.sticker.repository.internals.main
// .CategoryProcessor), outside code that can't be had, written from StickerRepository's and StickerPanelRepository's
// calls: it keeps the effect filters its listener is handed (none at first) and filters the effects of a category
// in place with them; a new filter or an update is told to the observers of the filter list (the panel repository
// then filters its categories again).
package com.ss.android.ugc.aweme.sticker.repository.internals.main

import com.ss.android.ugc.aweme.sticker.repository.api.EffectCategoryStore
import com.ss.android.ugc.aweme.sticker.repository.api.EffectListProvider
import com.ss.android.ugc.aweme.sticker.repository.api.EffectListRepository
import com.ss.android.ugc.aweme.sticker.repository.filter.EffectFilter
import com.ss.android.ugc.effectmanager.effect.model.Effect
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList

class CategoryProcessor(categoryStore: Lazy<EffectCategoryStore>) : EffectListRepository {
    private val filters = CopyOnWriteArrayList<EffectFilter>()
    private val filterLists = PublishSubject.create<List<EffectFilter>>()

    private val listener = object : EffectListProvider.EffectListListener {
        override fun onFetched(filter: EffectFilter) {
            filters += filter
            onUpdate()
        }

        override fun onUpdate() = filterLists.onNext(filters.toList())
    }

    /** The effects (the caller's mutable list) keep those that every filter accepts in the category. */
    override fun updateEffects(category: String?, effects: List<Effect>) {
        (effects as? MutableList<Effect>)?.retainAll { effect -> filters.all { it.filter(category.orEmpty(), effect) } }
    }

    override fun getEffectListListener(): EffectListProvider.EffectListListener = listener

    override fun observeEffectList(): Observable<List<EffectFilter>> = filterLists
}
