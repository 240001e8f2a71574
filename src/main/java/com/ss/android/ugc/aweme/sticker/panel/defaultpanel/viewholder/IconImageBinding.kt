/*
 * Extension that loads an icon URL into the item's imageView through ImageLoader.load and skips
 * null or empty URLs.
 */
package com.ss.android.ugc.aweme.sticker.panel.defaultpanel.viewholder

import com.ss.android.ugc.tools.image.ImageLoader
import com.ss.android.ugc.tools.view.widget.ListEndItem

fun ListEndItem.bindIconImageViewUrl(url: String?) {
    if (url.isNullOrEmpty()) {
        return
    }
    ImageLoader.load(imageView, url)
}
