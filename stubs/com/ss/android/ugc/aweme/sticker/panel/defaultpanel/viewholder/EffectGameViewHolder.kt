// Stand-in for the recorder tools SDK's game sticker holder (com.ss.android.ugc.aweme.sticker.panel.defaultpanel
// .viewholder), outside code that can't be had, written from the search list's call: a game sticker's item. No game
// runs in this app (the GameStickerManager stand-in), so it is shown and picked as the tree's default sticker holder
// shows and picks any sticker.
package com.ss.android.ugc.aweme.sticker.panel.defaultpanel.viewholder

import android.view.View
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.view.widget.ListEndItem

class EffectGameViewHolder(
    itemView: View,
    stickerImageView: ListEndItem,
    stickerDataManager: StickerPresenter2,
    tagHandler: StickerTagHandler,
    viewModel: StickerDataStore<Effect>
) : EffectStickerViewHolder(itemView, stickerImageView, stickerDataManager, tagHandler, viewModel)
