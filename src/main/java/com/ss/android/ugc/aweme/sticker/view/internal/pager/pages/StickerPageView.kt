/*
 * A page contract that can also hand itself out as its typed view.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.pager.pages

import com.ss.android.ugc.aweme.sticker.view.api.PageContract

interface StickerPageView<View> : PageContract {

    fun asView(): View

}
