// Stand-in for the beauty SDK's panel extra of a beauty (com.ss.android.ugc.aweme.beauty.ComposerBeautyExtra), outside
// code that can't be had: whether the beauty is the panel's default and whether it is the "none" item. Called members
// only.
package com.ss.android.ugc.aweme.beauty

class ComposerBeautyExtra(
    var default: Boolean = false,
    var none: Boolean = false
) {
    fun isNone(): Boolean = none
}
