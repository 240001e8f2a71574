/*
 * Returns the second argument unless it is null, in which case the first is returned.
 */
package com.bytedance.jedi.model.repository

internal object PreferNonNullAlt : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return p2 ?: p1
    }
}
