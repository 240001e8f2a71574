/*
 * Shared map of binding class names to loaded classes; null entries record failed loads.
 */
package com.bytedance.jedi.arch

object BindingCache {
    val cache = mutableMapOf<String, Class<*>?>()
}
