/*
 * Configures a key merger that groups each new value under the key where(v) and appends map(v) to
 * that key's list.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class KeyAppend(
    private val where: (Any?) -> Any?,
    private val map: (Any?) -> Any?
) : Function1<Merger.KeyMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.KeyMerger<Any?, Any?, Any?, Any?>) {
        merger.key = { v, _ -> where(v) }
        merger.merge = { _, v, curV ->
            if (v != null) {
                ((curV ?: emptyList<Any?>()) as List<Any?>) + map(v)
            } else {
                // A null new value keeps the current value unchanged.
                curV
            }
        }
    }
}
