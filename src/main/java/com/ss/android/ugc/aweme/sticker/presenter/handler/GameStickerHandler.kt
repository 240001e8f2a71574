/*
 * Routes engine events to a game sticker manager while the session effect is a game effect.
 * onSessionResult remembers the effect, and clearState forgets it. onEvent ignores events unless
 * the remembered effect is a game effect, and posts the rest to the SafeHandler. The manager is
 * lazy, and the stop and destroy hooks pause or release it only if it was already created.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ss.android.ugc.aweme.shortvideo.SafeHandler
import com.ss.android.ugc.aweme.sticker.utils.isGameEffect
import com.ss.android.ugc.aweme.sticker.presenter.StickerEventListener
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.types.game.GameStickerManager
import com.ss.android.ugc.effectmanager.effect.model.Effect
import org.json.JSONObject

class GameStickerHandler : AbstractStickerHandler(), LifecycleObserver, StickerEventListener,
    ChainedStickerHandler {

    private lateinit var gameManager: Lazy<GameStickerManager>
    private lateinit var handler: SafeHandler
    private var effect: Effect? = null

    override fun onEvent(type: Int, status: Int, resultCode: Int, data: String?) {
        // A null effect gives null, which is not equal to true, so events arriving after
        // clearState are dropped.
        if (effect?.isGameEffect != true) return

        handler.post {
            when (type) {
                // Only status 2 of this type is forwarded to handleGameResult; other statuses are
                // ignored.
                45 -> {
                    if (status == 2) {
                        handleGameResult(resultCode, data)
                    }
                }
                48 -> {
                    gameManager.value.reset()
                }
            }
        }
    }

    private fun handleGameResult(resultCode: Int, data: String?) {
        // Any exception, such as from unparsable data, is caught and discarded, so a bad event
        // changes nothing.
        try {
            val stickerPath = JSONObject(data).optString("effectPath")
            if (TextUtils.isEmpty(effect?.unzipPath)) return

            // Matching is case-insensitive containment: a reported path /Data/Game/x matches an
            // unzip path /data/game, and only then is the result passed on.
            if (stickerPath.contains(effect?.unzipPath ?: throw NullPointerException(), true)) {
                gameManager.value.handleResult(effect, data, resultCode)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun shouldHandle(session: StickerSession) = session.effect.isGameEffect

    override fun clearState() {
        effect = null
    }

    override fun onSessionResult(result: HandlerResult, session: StickerSession) {
        val effect = session.effect
        this.effect = effect
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        // Checking isInitialized avoids creating the manager just to pause it.
        if (gameManager.isInitialized())
            gameManager.value.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        if (gameManager.isInitialized())
            gameManager.value.release()
    }

    companion object {}
}
