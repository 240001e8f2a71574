/*
 * Gives every BeautyListener callback, and release as well, an empty body. A subclass overrides
 * only the callbacks it needs, and every other call does nothing.
 */
package com.ss.android.ugc.aweme.tools.beauty.service.impl

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyListener

open class BeautyServiceImpl : BeautyListener {
    open fun release() = Unit

    override fun updateBeauty(newComposerBeauty: ComposerBeauty?) = Unit

    override fun updateCategory(beautyCategory: BeautyCategory?) = Unit

    override fun setBeautyVisible(showBeauty: Boolean) = Unit

    override fun onBeautyRemoved(composerBeauty: ComposerBeauty?) = Unit

    override fun onBeautyApplied(composerBeauty: ComposerBeauty?) = Unit

}
