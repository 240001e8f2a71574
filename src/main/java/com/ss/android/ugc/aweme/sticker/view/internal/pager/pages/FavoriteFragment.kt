/*
 * A sticker category page for favorites: it supplies a view model that turns the favorites load
 * status into UI states, swaps in its own empty-state view, and pushes effect lists into the
 * adapter. Instances are built through the companion create, which calls setData with the page
 * position and dependencies before the fragment is used.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.pager.pages

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.MultiStateLayout
import com.ss.android.ugc.tools.view.widget.state.StatefulView

class FavoriteFragment : StickerCategoryFragment() {

    /**
     * The fragment itself is passed as the lifecycle owner, so the view model's observation is
     * bound to this page.
     */
    override fun provideListViewModel(): StickerDataStore<Effect> =
        FavoriteStickerListViewModel(
            this,
            stickerDataManager,
            clickController,
            tagHandler
        )

    override fun provideStatusView(root: View): StatefulView<CommonUiState> {
        return super.provideStatusView(root).apply {
            if (this is MultiStateLayout) {
                // Prefer the host's empty view, fall back to the default layout
                registerProvider(CommonUiState.EMPTY) {
                    // The host's favoriteEmptyView factory is called with the provider argument;
                    // if the factory is absent or returns null, the default layout is inflated
                    // with no parent.
                    requiredDependency.stickerViewConfigure.favoriteEmptyView?.invoke(it)
                        ?: layoutInflater.inflate(
                            R.layout.item_sticker_list_empty,
                            null
                        )
                }
            }
        }
    }

    override fun setStickerList(list: List<Effect>) {
        mAdapter?.apply {
            // Items are applied only while the fragment is attached to an activity; a list
            // arriving while detached is dropped and not queued.
            if (activity != null) {
                setPosition(position)
                setItems(list)
            }
        }
    }


    companion object {
        fun create(
            position: Int,
            requiredDependency: StickerViewApi.Required,
            optionalDependency: StickerViewApi.Optional2,
            pool: RecyclerView.RecycledViewPool?
        ) =
            FavoriteFragment().apply {
                // setData stores the position, dependencies and shared view pool on the new
                // fragment before it is returned.
                setData(position, requiredDependency, optionalDependency, pool)
            }
    }
}
