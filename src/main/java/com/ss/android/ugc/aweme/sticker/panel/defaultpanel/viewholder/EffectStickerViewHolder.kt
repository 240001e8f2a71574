/*
 * Binds one sticker Effect into a list item and turns taps into selection requests. bindData sets
 * the label, the first icon URL and the content description, then may simulate a click when
 * effectMatcher matches this item. A click reaches onClick, which builds a StickerSelectRequest
 * and submits it to viewModel. The request carries this holder as its update callback, so onUpdate
 * clears the item's loading state.
 */
package com.ss.android.ugc.aweme.sticker.panel.defaultpanel.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.sticker.fetcher.callback.EffectUpdateCallback
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerSelectRequest
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.view.widget.ListEndItem

/**
 * 默认展示贴纸的UI
 */
open class EffectStickerViewHolder(
    itemView: View,
    stickerImageView: ListEndItem,
    stickerDataManager: StickerPresenter2,
    private val tagHandler: StickerTagHandler,
    viewModel: StickerDataStore<Effect>
) : EffectStickerBaseViewHolder(itemView, stickerImageView, stickerDataManager, viewModel),
    EffectUpdateCallback {

    /**
     * A null name leaves the previous text in place on a reused holder, while contentDescription
     * is still set to null.
     */
    override fun bindData(data: Effect, index: Int) {
        data.name?.let {
            stickerImageView.text = it
        }
        data.iconUrl?.urlList?.firstOrNull()?.let {
            stickerImageView.bindIconImageViewUrl(it)
        }
        itemView.contentDescription = data.name

        autoClick(data, categoryPosition, index)
    }

    override fun onClick(view: View) {
        val effect = currentEffect ?: return
        val position = adapterPosition
        // NO_POSITION means the holder has no current adapter index, so there is no index to send
        // and the tap is ignored.
        if (RecyclerView.NO_POSITION == position) {
            return
        }
        viewModel.submitRequest(createSelectRequest(effect, position))
    }

    /**
     * Subclasses can override this to change the request. The default passes this holder as
     * onUpdate.
     */
    protected open fun createSelectRequest(effect: Effect, index: Int): StickerSelectRequest<Effect> {
        return StickerSelectRequest(effect, index, categoryPosition, onUpdate = this)
    }

    override fun onUpdate() {
        stickerImageView.setLoading(false)
    }

    private fun autoClick(data: Effect, categoryPosition: Int, pos: Int) {
        // Only an explicit true match continues; a null effectMatcher or a false result returns
        // early.
        if (effectMatcher?.matches(data, categoryPosition, pos) != true) {
            return
        }
        /**
         * 下载时不发起自动点击
         */
        if (StickerUtils.needsDownload(data) && downloadState.isLoading()) {
            return
        }
        // The click is posted so it runs after binding. A null parent means the view was detached
        // in the meantime, so the click is dropped.
        itemView.post {
            if (itemView.parent == null) {
                return@post
            }
            itemView.performClick()
        }
    }
}
