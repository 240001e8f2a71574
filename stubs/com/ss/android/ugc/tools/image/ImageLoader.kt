// Stand-in for the tools SDK's image loader (com.ss.android.ugc.tools.image), outside code that can't be had: it shows
// the image a URI string names (a file, content or resource URI) in an image view; a null or empty URI clears it.
// Called members only.
package com.ss.android.ugc.tools.image

import android.net.Uri
import android.widget.ImageView
import com.ss.android.ugc.effectmanager.common.model.UrlModel

object ImageLoader {
    @JvmStatic
    fun loadImage(view: ImageView, uri: String?) {
        if (uri.isNullOrEmpty()) {
            view.setImageDrawable(null)
        } else {
            view.setImageURI(Uri.parse(uri))
        }
    }

    /** the model's first address */
    @JvmStatic
    fun loadImage(view: ImageView, model: UrlModel?) = loadImage(view, model?.urlList?.firstOrNull())
}
