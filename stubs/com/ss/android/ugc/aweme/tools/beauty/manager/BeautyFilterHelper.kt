// Stand-in for the beauty SDK's filter helper (com.ss.android.ugc.aweme.tools.beauty.manager), outside code that can't
// be had: the beauty source's data filter, which admits a beauty the panel has not disabled to its composer nodes.
// Called members only.
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty

class BeautyFilterHelper {
    fun accepts(beauty: ComposerBeauty): Boolean = beauty.enable
}
