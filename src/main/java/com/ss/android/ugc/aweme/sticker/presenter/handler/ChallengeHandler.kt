/*
 * Handles every sticker session by refreshing the challenge list. After the chain returns,
 * challenges is cleared and, if the effect names challenges, refilled asynchronously through
 * fetchChallenges. A pass-through session also clears it.
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import com.ss.android.ugc.aweme.shortvideo.AVChallenge
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.effectmanager.effect.model.Effect

class ChallengeHandler : AbstractStickerHandler() {

    var challenges: List<AVChallenge>? = null

    /**
     * Must be assigned before the first session, because loadChallenges calls it and an unassigned
     * lateinit throws.
     */
    private lateinit var fetchChallenges: (names: List<String>, onFetched: (List<AVChallenge>?) -> Unit) -> Unit

    override fun shouldHandle(session: StickerSession): Boolean {
        return true
    }

    override fun onSessionResult(result: HandlerResult, session: StickerSession) {
        loadChallenges(session.effect)
    }

    override fun clearState() {
        challenges = null
    }

    private fun loadChallenges(effect: Effect?) {
        // Cleared first so the previous effect's list is not kept while the new fetch is pending
        // or when the new effect names no challenges.
        challenges = null
        effect?.challenge?.also { names ->
            fetchChallenges(names) {
                challenges = it
            }
        }
    }
}
