/*
 * A single boolean test over T, which is contravariant.
 */
package com.bytedance.jedi.model.sync

interface Predicate2<in T> {
    fun test(t: T) : Boolean
}
