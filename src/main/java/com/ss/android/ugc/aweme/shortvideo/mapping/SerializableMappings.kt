/*
 * Keeps one shared registry whose predicate accepts just the classes that implement Serializable,
 * and exposes it only within this module.
 */
package com.ss.android.ugc.aweme.shortvideo.mapping

import com.bytedance.creativex.model.mapping.ClassRegistry
import java.io.Serializable

private val serializableMapping =
    ClassRegistry { clazz: Class<*> -> Serializable::class.java.isAssignableFrom(clazz) }

internal fun getSerializableMapping(): ClassRegistry {
    return serializableMapping
}
