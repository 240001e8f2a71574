/*
 * Shows capture and saving hints for save-photo stickers. onSessionResult stores the session
 * effect and, when its extra JSON carries a non-empty saving hint, asks the message listener to
 * show the effect. Later engine events of type 69 are posted to the SafeHandler, which shows the
 * event data and then that saving hint. clearState drops the effect, after which onEvent returns
 * early.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.ss.android.ugc.aweme.shortvideo.SafeHandler
import com.ss.android.ugc.aweme.sticker.presenter.StickerEventListener
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.utils.isSavePhotoSticker
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.utils.ErrorLogger
import org.json.JSONObject

class SavePhotoStickerHandler : AbstractStickerHandler(),
    LifecycleObserver,
    StickerEventListener {

    private lateinit var activity: AppCompatActivity
    private lateinit var savePhotoManager: StickerMessageListener
    private lateinit var handler: SafeHandler
    private var effect: Effect? = null

    private lateinit var logger: ErrorLogger

    override fun onEvent(type: Int, status: Int, resultCode: Int, data: String?) {
        if (!effect.isSavePhotoSticker()) return

        handler.post {
            when (type) {
                69 -> {
                    showHint(data)
                }
            }
        }
    }

    override fun shouldHandle(session: StickerSession) = session.effect.isSavePhotoSticker()

    override fun clearState() {
        effect = null
    }

    override fun onSessionResult(result: HandlerResult, session: StickerSession) {
        effect = session.effect
        showCaptureHint()
    }

    private fun showHint(data: String?) {
        savePhotoManager.showMessage(data)
        showSavingHint()
    }

    private fun showSavingHint() {
        // With no effect or no extra, nothing is shown; unparsable extra is logged through the
        // ErrorLogger instead of being thrown.
        effect?.extra?.let {
            try {
                val extra = JSONObject(it)
                // An absent key is passed on as optString's default rather than skipped, unlike in
                // showCaptureHint.
                savePhotoManager.showSaveHint(extra.optString("hint_for_saving_captured_image"))
            } catch (e: Exception) {
                logger.logError(e)
            }
        }
    }

    private fun showCaptureHint() {
        effect?.let {
            it.extra?.let { ext ->
                try {
                    val extra = JSONObject(ext)
                    // The effect is shown only when the saving hint is present and non-empty, so
                    // the capture hint depends on the same key as the saving hint.
                    val isEmpty =
                        TextUtils.isEmpty(extra.optString("hint_for_saving_captured_image"))
                    if (!isEmpty) {
                        savePhotoManager.showEffect(it, activity)
                    }
                } catch (e: java.lang.Exception) {
                    logger.logError(e)
                }
            }
        }
    }

    companion object {}
}
