// Stand-in for the beauty SDK's node exclusion flags (com.ss.android.ugc.aweme.tools.beauty.manager), outside code that
// can't be had: the second value the effect controller's checkComposerNodeExclusion answers for a node, telling whether
// another applied node excludes it. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.manager

enum class BeautyExclusiveFlag(val flag: Int) {
    NOT_EXCLUDE(0),
    EXCLUDE(1)
}
