// Stand-ins for the beauty SDK's applied-beauty report (com.ss.android.ugc.aweme.dependence.beauty.data), outside code
// that can't be had: which beauty effect is applied (BeautifyInfo) with each of its composer tags and the value set
// (BeautifyTag), as the beauty info collector builds them.
package com.ss.android.ugc.aweme.dependence.beauty.data

data class BeautifyTag(val tag: String?, val value: Int)

data class BeautifyInfo(val effectId: String, val tags: List<BeautifyTag>)
