// Stand-in for the beauty SDK's composer node info (com.ss.android.ugc.aweme.dependence.beauty.data), outside code
// that can't be had: one node the effects composer applies for a beauty (the node's resource path, its tag, the
// value extra and its effect's type), as the beauty source hands them to the recorder. Called members only.
package com.ss.android.ugc.aweme.dependence.beauty.data

data class BeautyComposerInfo(
    val nodePath: String,
    val nodeTag: String,
    val extra: String?,
    val effectType: String? = null
)
