/*
 * Events a search view emits: dismissal, or closing after an effect is chosen.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.search

import com.ss.android.ugc.effectmanager.effect.model.Effect

internal sealed class SearchAction {
    object Dismiss : SearchAction()
    data class HideWithEffectChosen(val effect: Effect) : SearchAction()
}
