/*
 * Relays beauty panel actions to an optional BeautyListener, and drops each call while no listener
 * is set. Besides the listener, it holds the current beauty. Setting that beauty reports the
 * outgoing value to the listener first.
 */
package com.ss.android.ugc.aweme.tools.beauty.impl.view

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyListener

class BeautyBuried {

    // The listener is told about the previous beauty before it is replaced.
    var beauty: ComposerBeauty? = null
        set(value) {
            // The old value is passed even when it is null, so the first assignment reaches
            // removeBeauty. Assigning the same beauty again also reaches removeBeauty.
            listener?.removeBeauty(field)
            field = value
        }

    var listener: BeautyListener? = null

    fun selectCategory(category: BeautyCategory) {
        listener?.selectCategory(category)
    }

    fun applyBeauty(composerBeauty: ComposerBeauty) {
        listener?.applyBeauty(composerBeauty)
    }

    fun reportEvent(eventType: String) {
        listener?.reportEvent(eventType)
    }

    fun setEnabled(enabled: Boolean) {
        listener?.setEnabled(enabled)
    }

    fun reset() {
        listener?.reset()
    }

    fun setEnabledBy(enableBy: String, enabled: Boolean) {
        listener?.setEnabledBy(enableBy, enabled)
    }
}
