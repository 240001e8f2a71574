/*
 * Configures a key merger that groups by where(v) and, per key, either resets or extends the
 * current list with the mapped new value, as decided by needRefresh(key).
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.merge.Merger

internal class RefreshOrAppend(
    private val where: (Any?) -> Any?,
    private val needRefresh: (Any?) -> Boolean,
    private val map: (Any?) -> Any?
) : Function1<Merger.KeyMerger<Any?, Any?, Any?, Any?>, Unit> {
    override fun invoke(merger: Merger.KeyMerger<Any?, Any?, Any?, Any?>) {
        merger.key = { v, _ -> where(v) }
        // On refresh the mapped new list replaces the current one, otherwise it is appended.
        merger.merge = { k, v, curV ->
            if (needRefresh(k)) {
                // On refresh, a null new value yields null, so the key's value becomes null. map's
                // result must be a List.
                v?.let {
                    map(it) as List<Any?>
                }
            } else {
                // A missing current value counts as an empty list.
                val cur = (curV ?: emptyList<Any?>()) as List<Any?>
                // A null new value is mapped as an empty list. map's result must be Iterable, and
                // its elements are added one by one: [a] plus [b, c] gives [a, b, c].
                cur + (map(v ?: emptyList<Any?>()) as Iterable<Any?>)
            }
        }
    }
}
