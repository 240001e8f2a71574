/*
 * Extension that passes a URL to ImageLoader.loadDynamic for the item's imageView, with no empty
 * check.
 */
package com.ss.android.ugc.aweme.sticker.panel.defaultpanel.viewholder

import com.ss.android.ugc.tools.image.ImageLoader
import com.ss.android.ugc.tools.view.widget.ListEndItem

fun ListEndItem.bindDynamicImageViewUrl(url: String) {
    ImageLoader.loadDynamic(imageView, url)
}
