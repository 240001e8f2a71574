package com.ss.android.ugc.aweme.sticker.view.internal.search

import io.reactivex.Observable

internal interface SearchView {
    /**
     * The observable for when the visibility of the search view changes.
     */
    val visibilityChanges: Observable<Pair<Boolean, Boolean>>

    /**
     * Emits Dismiss, or HideWithEffectChosen carrying the chosen effect.
     */
    val events: Observable<SearchAction>

    fun show()

    fun hide()
}
