/*
 * Runs an action on the first selected child of a collection beauty; for a plain beauty, runs it
 * on the beauty itself.
 */
package com.ss.android.ugc.aweme.tools.beauty.impl.view

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

internal object BeautySelectedChildDispatcher {
    fun invoke(composerBeauty: ComposerBeauty, doAction: (ComposerBeauty) -> Unit) {
        if (composerBeauty.isCollectionType()) {
            composerBeauty.childList?.find { beauty -> beauty.selected }?.let { selectedChild ->
                doAction(selectedChild)
            }
        } else {
            doAction(composerBeauty)
        }
    }
}
