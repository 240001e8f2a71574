/*
 * Configures a key merger that groups by where(v) and replaces the key's whole current value with
 * update(current, new).
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class KeyedReplace(
    private val where: (Any?) -> Any?,
    private val update: (Any?, Any?) -> Any?
) : Function1<Merger.KeyMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.KeyMerger<Any?, Any?, Any?, Any?>) {
        merger.key = { v, _ -> where(v) }
        merger.merge = { _, v, curV ->
            if (v != null && curV != null) {
                update(curV, v)
            } else {
                curV
            }
        }
    }
}
