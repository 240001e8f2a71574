// Stand-in for the recorder tools SDK's sticker page contract (com.ss.android.ugc.aweme.sticker.view.api), outside code
// that can't be had: a page of the sticker panel reports its list's scroll state and scrolls to a place.
package com.ss.android.ugc.aweme.sticker.view.api

import io.reactivex.Observable

interface PageContract {
    fun observeScrollStateChange(): Observable<Int>

    fun scrollTo(position: Int, smooth: Boolean)
}
