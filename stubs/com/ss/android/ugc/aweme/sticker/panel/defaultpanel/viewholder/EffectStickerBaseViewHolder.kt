// Stand-in for the recorder tools SDK's sticker holder base (com.ss.android.ugc.aweme.sticker.panel.defaultpanel
// .viewholder), outside code that can't be had, written from EffectStickerViewHolder's calls: a holder of one effect
// that takes its item's clicks, shows the effect's download state (dimmed while downloading, from the list view model)
// and marks the effect in use, then hands the item to its subclass's bindData.
package com.ss.android.ugc.aweme.sticker.panel.defaultpanel.viewholder

import android.view.View
import com.ss.android.ugc.aweme.sticker.panel.auto.EffectMatcher
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter.BaseStickerViewHolder
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.repository.api.CommonDataState
import com.ss.android.ugc.tools.view.widget.ListEndItem

abstract class EffectStickerBaseViewHolder(
    itemView: View,
    protected val stickerImageView: ListEndItem,
    protected val stickerPresenter: StickerPresenter2,
    protected val viewModel: StickerDataStore<Effect>
) : BaseStickerViewHolder<Effect>(itemView), View.OnClickListener {
    protected var currentEffect: Effect? = null

    var effectMatcher: EffectMatcher? = null

    protected val downloadState: CommonDataState
        get() = currentEffect?.let { viewModel.resolveState(it).first } ?: CommonDataState.NONE

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(data: Effect, index: Int) {
        currentEffect = data
        stickerImageView.setLoading(downloadState.isLoading())
        stickerImageView.setSelected(stickerPresenter.managerConfig.selectedEffect.value?.effectId == data.effectId)
        bindData(data, index)
    }

    abstract fun bindData(data: Effect, index: Int)
}
