/*
 * Configures a batch merger that converts the incoming list, element by element, into a list of
 * pairs using map.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class MapAllAlt(private val map: (Any?) -> Any?) :
    Function1<Merger.BatchMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.BatchMerger<Any?, Any?, Any?, Any?>) {
        merger.batch = { list ->
            (list as List<Any?>).map {
                // A non-Pair result from map, or an incoming value that is not a List, makes the
                // cast throw.
                map(it) as Pair<Any?, Any?>
            }
        }
    }
}
