/*
 * Mutable holder for effect and resource ids, with optional category and parent ids.
 */
package com.ss.android.ugc.aweme.tools.beauty.data

import androidx.annotation.Keep

@Keep
data class BeautySyncData(
    var effectId: String,
    var resourceId: String,
    var categoryId: String?,
    var parentId: String?
)
