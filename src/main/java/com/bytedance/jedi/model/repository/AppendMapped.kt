/*
 * Configures a predicate merger to append the mapped new value to the current list whenever the
 * new value is non-null.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class AppendMapped(private val map: (Any?) -> Any?) :
    Function1<Merger.PredicateMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.PredicateMerger<Any?, Any?, Any?, Any?>) {
        merger.predicate = { v, _ -> v != null }
        // The current value must be a List, or the cast throws. Because map's result has static
        // type Any?, it is appended as one element even when it is itself a list: [a] with x gives
        // [a, map(x)].
        merger.merge = { v, curV ->
            (curV as List<Any?>) + map(v)
        }
    }
}
