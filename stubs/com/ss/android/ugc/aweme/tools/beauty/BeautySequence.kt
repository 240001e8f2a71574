// Stand-in for the beauty SDK's beauty sequence (com.ss.android.ugc.aweme.tools.beauty), outside code that can't be
// had: an ordered set of beauties a panel adds to or removes from its source. Called members only.
package com.ss.android.ugc.aweme.tools.beauty

class BeautySequence
