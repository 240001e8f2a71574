// Stand-in for the tools SDK's beauty state listener (com.ss.android.ugc.aweme.tools.beauty.service.callback), outside
// code that can't be had: what the beauty presenter tells its host when the beauties change. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.service.callback

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

interface BeautyStateListener {
    fun notifyChanged()

    fun notifyBeautyChanged(composerBeauty: ComposerBeauty)

    fun notifyBeautyRemoved(composerBeauty: ComposerBeauty)
}
