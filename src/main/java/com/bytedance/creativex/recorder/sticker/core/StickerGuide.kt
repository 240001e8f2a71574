/*
 * Extension helpers on the sticker presenter. Each one looks up a handler by its type among the
 * presenter's handlers, then delegates to it: showing the guide, hiding it, or reading the
 * challenges.
 */
package com.bytedance.creativex.recorder.sticker.core

import com.ss.android.ugc.aweme.shortvideo.AVChallenge
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter
import com.ss.android.ugc.aweme.sticker.presenter.handler.ChallengeHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerGuideHandler
import com.ss.android.ugc.effectmanager.effect.model.Effect

fun StickerPresenter.hideGuide() {
    val handler = findHandler {
        this is StickerGuideHandler
    } as? StickerGuideHandler
    handler?.hideGuide()
}

fun StickerPresenter.showGuide(effect: Effect?) {
    val handler = findHandler {
        this is StickerGuideHandler
    } as? StickerGuideHandler
    handler?.showGuide(effect)
}

/**
 * Returns null when no ChallengeHandler is found, just as the show and hide helpers do nothing in
 * that case.
 */
fun StickerPresenter.getStickerChallenge(): List<AVChallenge>? {
    val handler = findHandler {
        this is ChallengeHandler
    } as? ChallengeHandler
    return handler?.challenges
}
