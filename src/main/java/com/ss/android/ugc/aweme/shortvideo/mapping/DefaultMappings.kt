package com.ss.android.ugc.aweme.shortvideo.mapping

import com.bytedance.creativex.model.mapping.ClassRegistry
import com.bytedance.creativex.model.mapping.TypeMappings

/**
 * Created once and returned to every caller of getDefaultMapping.
 */
private val defaultMapping: ClassRegistry = TypeMappings.createDefault()

fun getDefaultMapping(): ClassRegistry {
    return defaultMapping
}
