/*
 * Runs an action on every child of a collection beauty, or on the beauty itself when it is not a
 * collection.
 */
package com.ss.android.ugc.aweme.tools.beauty.impl.view

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

internal object BeautyActionDispatcher {
    fun invoke(composerBeauty: ComposerBeauty, doAction: (ComposerBeauty) -> Unit) {
        if (composerBeauty.isCollectionType()) {
            composerBeauty.childList?.forEach { child -> doAction(child) }
        } else {
            doAction(composerBeauty)
        }
    }
}
