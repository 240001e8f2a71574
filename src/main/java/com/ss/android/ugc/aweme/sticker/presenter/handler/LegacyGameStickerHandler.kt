/*
 * Hands the effect of each legacy game sticker session to a lazily created game manager. It
 * releases that manager on lifecycle destruction, but only if it was ever created. clearState does
 * nothing, so the manager keeps the last effect.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ss.android.ugc.aweme.sticker.utils.isLegacyGameSticker
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.types.game.GameStickerManager

class LegacyGameStickerHandler : AbstractStickerHandler(),
    LifecycleObserver, ChainedStickerHandler {

    private lateinit var gameManager: Lazy<GameStickerManager>

    override fun shouldHandle(session: StickerSession): Boolean = session.effect.isLegacyGameSticker()

    override fun onSessionResult(result: HandlerResult, session: StickerSession) {
        val effect = session.effect
        // Reading value here creates the manager on the first matching session.
        gameManager.value.setEffect(effect)
    }

    override fun clearState() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        if (gameManager.isInitialized())
            gameManager.value.release()
    }
}
