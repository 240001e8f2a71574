// Stand-in for the recorder tools SDK's category page adapter (com.ss.android.ugc.aweme.sticker.view.internal.pager
// .adapter), outside code that can't be had, written from StickerCategoryFragment's calls: a category's stickers, each
// on the default sticker holder of the tree (EffectStickerViewHolder) with the page's auto-use matcher; its effects and
// the effect at an adapter position (the header row holds none). The lock processor is kept unused (no locked
// stickers).
package com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter

import com.ss.android.ugc.aweme.sticker.panel.StickerListViewConfigure
import com.ss.android.ugc.aweme.sticker.panel.auto.MutableEffectMatcher
import com.ss.android.ugc.aweme.sticker.panel.defaultpanel.viewholder.EffectStickerViewHolder
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.types.lock.LockStickerProcessor
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.aweme.sticker.widget.StickerWidgetFactory
import com.ss.android.ugc.effectmanager.effect.model.Effect

class CategoryStickerAdapter(
    private val stickerDataManager: StickerPresenter2,
    private val tagHandler: StickerTagHandler,
    listViewModel: StickerDataStore<Effect>,
    private val listViewConfigure: StickerListViewConfigure,
    private val effectMatcher: MutableEffectMatcher?,
    private val lockStickerProcessor: LockStickerProcessor?
) : StickerAdapter<Effect>(listViewModel, listViewConfigure) {

    override fun registerFactories(registry: StickerViewHolderRegistry<Effect, BaseStickerViewHolder<Effect>>) {
        registry.register { parent ->
            val (root, item) =
                StickerWidgetFactory.createWidget(listViewConfigure.stickerViewHolderConfigure, parent.context)
            EffectStickerViewHolder(root, item, stickerDataManager, tagHandler, listViewModel).also {
                it.effectMatcher = effectMatcher
            }
        }
    }

    fun effects(): List<Effect> = data

    fun effectAt(position: Int): Effect? = data.getOrNull(position - 1)
}
