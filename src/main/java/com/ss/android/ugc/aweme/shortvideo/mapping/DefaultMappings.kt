/*
 * Builds one default class registry when the file loads, and the getter hands back that same
 * shared instance on every call.
 */
package com.ss.android.ugc.aweme.shortvideo.mapping

import com.bytedance.creativex.model.mapping.ClassRegistry
import com.bytedance.creativex.model.mapping.createDefault

private val defaultMapping: ClassRegistry = createDefault()

fun getDefaultMapping(): ClassRegistry {
    return defaultMapping
}
