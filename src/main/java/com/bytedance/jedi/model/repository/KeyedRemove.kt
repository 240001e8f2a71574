/*
 * Configures a key merger that groups by where(v) and filters that key's current list against the
 * new value.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class KeyedRemove(
    private val where: (Any?) -> Any?,
    private val needRemove: (Any?, Any?) -> Boolean
) : Function1<Merger.KeyMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.KeyMerger<Any?, Any?, Any?, Any?>) {
        merger.key = { v, _ -> where(v) }
        merger.merge = { _, v, curV ->
            (curV as List<Any?>?)?.filter {
                // A null new value removes nothing, since needRemove is then never called.
                v == null || !needRemove(it, v)
            }
        }
    }
}
