// Stand-in for the effect platform helpers (com.ss.android.ugc.aweme.effectplatform.EffectPlatformUtils), outside code
// that can't be had: the image request for an icon the platform gives (its first url; none without one). Called
// members only.
package com.ss.android.ugc.aweme.effectplatform

import com.facebook.imagepipeline.request.ImageRequest
import com.ss.android.ugc.effectmanager.common.model.UrlModel

object EffectPlatformUtils {
    @JvmStatic
    fun getImageRequest(model: UrlModel?): ImageRequest? = model?.urlList?.firstOrNull()?.let { ImageRequest.fromUri(it) }
}
