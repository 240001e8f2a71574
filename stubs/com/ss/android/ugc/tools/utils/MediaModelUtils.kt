// Stand-in for the tools SDK's media item checks (com.ss.android.ugc.tools.utils.MediaModelUtils), outside code that
// can't be had: whether a chosen media item is one the effects take (a picture). Called members only.
package com.ss.android.ugc.tools.utils

import com.ss.android.ugc.aweme.mediachoose.helper.MediaModel

object MediaModelUtils {
    @JvmStatic
    fun isSupported(model: MediaModel?): Boolean = model?.mimeType?.startsWith("image/") == true
}
