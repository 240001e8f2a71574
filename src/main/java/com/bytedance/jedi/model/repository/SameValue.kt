/*
 * Compares two values with ==, so equals decides and two nulls match.
 */
package com.bytedance.jedi.model.repository

internal object SameValue : (Any?, Any?) -> Boolean {
    override fun invoke(p1: Any?, p2: Any?): Boolean {
        return p1 == p2
    }
}
