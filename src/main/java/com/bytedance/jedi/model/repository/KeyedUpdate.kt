/*
 * Configures a key merger that groups by where(v) and rewrites matching elements of that key's
 * current list. The list keeps its length and order.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class KeyedUpdate(
    private val where: (Any?) -> Any?,
    private val needUpdate: (Any?, Any?) -> Boolean,
    private val update: (Any?, Any?) -> Any?
) : Function1<Merger.KeyMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.KeyMerger<Any?, Any?, Any?, Any?>) {
        merger.key = { v, _ -> where(v) }
        merger.merge = { _, v, curV ->
            (curV as List<Any?>?)?.map { cv ->
                if (v != null && needUpdate(cv, v)) {
                    update(cv, v)
                } else {
                    cv
                }
            }
        }
    }
}
