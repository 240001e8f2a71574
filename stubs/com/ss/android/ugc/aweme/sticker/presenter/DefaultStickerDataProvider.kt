// Stand-in for the recorder tools SDK's sticker data provider (com.ss.android.ugc.aweme.sticker.presenter; the tree's
// DefaultStickerDataProvider is another version, with a setter for its download observer, and needs the sticker
// repository, which stays out), outside code that can't be had: what the sticker panel is fed from: the host
// activity, the panel config, the sticker music downloader, the effect service, and the observer of sticker
// downloads. createDataManager makes the panel's data manager over these, with the state shared by every data manager
// it makes. Called members only.
package com.ss.android.ugc.aweme.sticker.presenter

import androidx.appcompat.app.AppCompatActivity
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloader
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader2
import com.ss.android.ugc.tools.effect.api.EffectManager

open class DefaultStickerDataProvider(
    val activity: AppCompatActivity,
    val configure: StickerManagerConfigure,
    val downloader: StickerDownloader,
    val effectPlatform: EffectManager
) {
    var downloadObserver: EffectDownloader2? = null

    private val stateSource: StickerStateSource = StickerStateHolder()

    fun createDataManager(): StickerPresenter2 =
        DefaultStickerDataManager(configure, stateSource, effectPlatform, downloader, downloadObserver)
}
