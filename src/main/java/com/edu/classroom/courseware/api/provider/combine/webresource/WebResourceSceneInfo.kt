/*
 * Pairs the cache config type and offline scene that FallbackResourceInterceptor passes to
 * GeckoCacheManager.interceptRequest.
 */
package com.edu.classroom.courseware.api.provider.combine.webresource

import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.gecko.WebOfflineScene

data class WebResourceSceneInfo(
    val cacheConfigType: GeckoCacheConfigType,
    val scene: WebOfflineScene,
) {

}
