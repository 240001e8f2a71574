/*
 * Null-safe emptiness checks: a null list or map counts as empty.
 */
package belvanex.foundation.utils

object CollectionChecks {
    fun <T> isNullOrEmpty(coll: List<T>?): Boolean {
        return coll == null || coll.isEmpty()
    }

    fun isNullOrEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }
}
