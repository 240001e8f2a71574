/*
 * Configures a predicate merger that rewrites the current list element by element, keeping its
 * length and order.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class ConditionalUpdate(
    private val needUpdate: (Any?, Any?) -> Boolean,
    private val update: (Any?, Any?) -> Any?
) : Function1<Merger.PredicateMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.PredicateMerger<Any?, Any?, Any?, Any?>) {
        // Merging runs only for a non-null new value and a non-empty current list. The cast
        // requires the current value to be a List.
        merger.predicate = { v, curV -> v != null && (curV as List<*>).isNotEmpty() }
        merger.merge = { v, curV ->
            (curV as List<Any?>).map {
                // An element is replaced by update(element, new) when needUpdate(element, new)
                // holds. Otherwise it is kept as is.
                if (needUpdate(it, v)) {
                    update(it, v)
                } else {
                    it
                }
            }
        }
    }
}
