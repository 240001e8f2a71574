/*
 * Groups several values under one key by keeping a SafeList per key inside a SafeMap, created on
 * that key's first put.
 */
package belvanex.foundation.utils

import belvanex.foundation.collections.SafeList
import belvanex.foundation.collections.SafeMap

class MultiValueMap<K, V> {
    private val map: SafeMap<K, SafeList<V>> = SafeMap<K, SafeList<V>>()

    fun put(k: K, v: V) {
        val list = map[k]
        if (list == null) {
            val newList = SafeList<V>()
            newList.add(v)
            map[k] = newList
        } else {
            list.add(v)
        }
    }

    fun keys(): MutableSet<K> {
        return map.keys
    }

    fun getValues(k: K): Collection<V> {
        val values = map[k]
        // Unknown keys get an empty list rather than null.
        return values ?: emptyList<V>()
    }

    /**
     * Builds a new flattened list, so changing it leaves the map alone; e.g. {a:[1,2], b:[3]}
     * gives three values.
     */
    fun allValues(): MutableCollection<V>? {
        val lists = map.values
        val allValues: MutableList<V> = ArrayList<V>()
        for (list in lists) {
            allValues.addAll(list)
        }
        return allValues
    }
}
