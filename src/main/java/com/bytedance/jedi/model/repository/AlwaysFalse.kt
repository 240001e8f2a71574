/*
 * A predicate that rejects every argument, null included, by always returning false.
 */
package com.bytedance.jedi.model.repository

internal object AlwaysFalse : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return false
    }
}
