// Stand-in for the beauty SDK's ULike beauty entry (com.ss.android.ugc.aweme.beauty), outside code that can't be had:
// one downloaded beauty effect as the classroom's beauty reads it: its parsed extra, the folder it is unpacked into and
// its effect id. Called members only.
package com.ss.android.ugc.aweme.beauty

data class UlikeBeautyData(val extra: ComposerBeautyExtra?, val unzipPath: String?, val effectId: String?)
