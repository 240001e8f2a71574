// Stand-in for the tools SDK's beauty status view API (com.ss.android.ugc.aweme.tools.beauty.api.ui), outside code that
// can't be had: whether the panel's beauty is active. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.api.ui

interface BeautyStatusView {
    fun isActive(): Boolean
}
