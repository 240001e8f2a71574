/*
 * Shows a timed notice for newly selected effects that carry one and delays the rest of the chain
 * until it ends. While stickerDataManager reports loading, every session passes straight through.
 * A new, non-skipped effect with a notice is shown for NOTICE_DISPLAY_DURATION, then the notice
 * hides and the chain proceeds, while the handler returns HandlerResult(-1) at once. Dismiss and
 * recover sessions cancel any pending step, hide notice and guide, and forget the current effect.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.shortvideo.SafeHandler
import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.aweme.sticker.panel.guide.IStickerGuidePresenter
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.DismissSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerSession
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.utils.hasNotice
import com.ss.android.ugc.aweme.sticker.utils.isSkipped
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * Milliseconds, as passed to postDelayed: the notice stays up three seconds.
 */
private const val NOTICE_DISPLAY_DURATION = 3_000L

class StickerNoticeHandler(
    private val owner: LifecycleOwner,
    private val stickerDataManager: StickerPresenter2,
    private val actualNotice: IStickerGuidePresenter,
    private val doOnShowNotice: (effect: Effect) -> Unit
) : StickerHandler {

    private val safeHandler = SafeHandler(owner)

    /**
     * Last effect that started a notice cycle; a session with an equal effect passes straight
     * through.
     */
    private var currentEffect: Effect? = null


    override fun handle(session: HandlerSession, chain: StickerHandler.HandlerChain): HandlerResult {
        if (stickerDataManager.getIsLoading()) {
            return chain.proceed(session)
        }

        if (session !is DismissSession && !(session is StickerSession && session.requestSource == RequestSource.RECOVER)) {
            if (session is StickerSession) {
                val effect = session.effect ?: return chain.proceed(session)

                if (effect != currentEffect && !effect.isSkipped()) {
                    currentEffect = effect
                    // Under Handler semantics this drops the pending delayed step of an earlier
                    // effect, so that earlier session does not reach the rest of the chain.
                    safeHandler.removeCallbacksAndMessages(null)
                } else {
                    return chain.proceed(session)
                }

                actualNotice.hideNotice()
                if (effect.hasNotice()) {
                    doOnShowNotice(effect)
                    actualNotice.hide()
                    actualNotice.showNotice(effect)
                    safeHandler.postDelayed(
                        {
                            actualNotice.hideNotice()
                            // The result of this deferred proceed is discarded.
                            chain.proceed(session)
                        },
                        NOTICE_DISPLAY_DURATION
                    )
                } else {
                    return chain.proceed(session)
                }

                // Returned without waiting for the chain, so callers get this value in place of
                // the chain's result.
                return HandlerResult(-1)

            } else {
                return chain.proceed(session)
            }
        } else {
            safeHandler.removeCallbacksAndMessages(null)
            actualNotice.hideNotice()
            actualNotice.hide()
            val requestSource = when (session) {
                is DismissSession ->
                    session.requestSource
                else -> (session as StickerSession).requestSource
            }
            // Only a UI click clears the guide; a dismiss or recover from other sources keeps it.
            if (requestSource == RequestSource.UI_CLICK) {
                actualNotice.clearGuide()
            }
            // Reset so the same effect shows its notice again when it is selected after a dismiss
            // or recover.
            currentEffect = null
            return chain.proceed(session)
        }
    }

    companion object {}
}
