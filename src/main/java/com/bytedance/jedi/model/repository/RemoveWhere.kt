/*
 * Configures a predicate merger that drops from the current list each element for which
 * needRemove(element, new) holds.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class RemoveWhere(private val needRemove: (Any?, Any?) -> Boolean) :
    Function1<Merger.PredicateMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.PredicateMerger<Any?, Any?, Any?, Any?>) {
        // Merging is skipped for a null new value or an empty current list. The current value must
        // be a List for the cast.
        merger.predicate = { v, curV -> v != null && (curV as List<*>).isNotEmpty() }
        merger.merge = { v, curV ->
            (curV as List<Any?>).filter {
                !needRemove(it, v)
            }
        }
    }
}
