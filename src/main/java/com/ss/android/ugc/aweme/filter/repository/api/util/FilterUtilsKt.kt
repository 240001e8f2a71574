/*
 * Shared filter defaults and lookup helpers. The empty bundle, the default category and the lazily
 * built "normal" filter are each created once and reused. Lists of key-to-values pairs serve as
 * ordered groupings, and the lookups scan them in order and return the first match.
 */
package com.ss.android.ugc.aweme.filter.repository.api.util

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterBundle
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.tools.effect.api.combine.getEmptyCategoryResponse

private val emptyBundle: FilterBundle = FilterBundle(emptyList(), emptyList())

fun getEmptyBundle() = emptyBundle

private val defaultCategory: EffectCategoryResponse = getEmptyCategoryResponse()

fun getDefaultCategory() = defaultCategory

/**
 * Built on first access; every later call to getDefaultFilter returns the same instance.
 */
private val defaultFilterLazy = lazy { createNormalFilter() }

fun getDefaultFilter() = defaultFilterLazy.value

fun createNormalFilter(): FilterBean = FilterBean().also {
    it.filterFolder = ""
    it.enName = "normal"
    it.name = ""
}

/**
 * Two nulls count as the same; a single null does not; otherwise only ids are compared.
 */
fun isSameFilter(a: FilterBean?, b: FilterBean?) = if (a == null || b == null) {
    a == null && b == null
} else {
    a.id == b.id
}

fun getFilterFolderOrEmpty(f: FilterBean?): String = if (f == null) {
    ""
} else {
    f.filterFolder ?: ""
}

fun <K, V> List<Pair<K, List<V>>>.findValueByKey(key: K): List<V>? {
    return findValuesByKeyPredicate { it == key }
}

fun <K, V> List<Pair<K, List<V>>>.findValuesByKeyPredicate(predicate: (K) -> Boolean): List<V>? {
    for ((k, v) in this) {
        if (predicate(k)) return v
    }
    return null
}

fun <K, V> List<Pair<K, List<V>>>.findKeyByValuePredicate(predicate: (V) -> Boolean): K? {
    for ((k, v) in this) {
        // A pair whose value list is empty can never match.
        if (v.firstOrNull { predicate(it) } != null) return k
    }
    return null
}

fun <K, V> List<Pair<K, List<V>>>.getKeys() = map { it.first }

fun <K, V> toFilterMap(list: List<Pair<K, List<V>>>?): Map<K, List<V>> {
    // For a repeated key, associate keeps the last pair, whereas the lookups above stop at the
    // first; a null list gives an empty map.
    return list?.associate { it } ?: emptyMap<K, List<V>>()
}
