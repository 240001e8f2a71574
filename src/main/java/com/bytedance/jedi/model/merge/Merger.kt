package com.bytedance.jedi.model.merge

/**
 * Sealed, so these three are the only strategies and a when over them needs no else branch.
 */
sealed class Merger<KP, VP, K, V> {
    /**
     * Merges by key: [key] derives the target key from an incoming key and value,
     * [merge] produces the target value from the incoming key, the incoming value and a target value.
     * */
    @Suppress("UNCHECKED_CAST")
    class KeyMerger<KP, VP, K, V>(
            var key: (KP, VP) -> K = { keyParam, _ -> keyParam as K },
            var merge: (KP, VP, V) -> V = { _, _, newV -> newV }) : Merger<KP, VP, K, V>()

    /**
     * Merges an incoming value ([VP]) into a target value ([V]) when [predicate] holds;
     * [merge] produces the resulting target value.
     * */
    class PredicateMerger<KP, VP, K, V>(
            var predicate: (VP, V) -> Boolean = { _, _ -> true },
            var merge: (VP, V) -> V = { _, newValue -> newValue }
    ) : Merger<KP, VP, K, V>()

    /**
     * Splits an incoming value ([VP]) into key/value pairs with [batch];
     * two target values are combined with [merge].
     * */
    class BatchMerger<KP, VP, K, V>(
            var batch: (VP) -> List<Pair<K, V>> = { listOf() },
            val merge: (V, V) -> V = { newV: V, _: V -> newV }
    ) : Merger<KP, VP, K, V>()

    companion object Factory {
        // The default key casts the incoming key unchecked, so KP must already be a K; the default
        // merge returns its V argument.
        @Suppress("UNCHECKED_CAST")
        fun <KP, VP, K, V> create(
                key: (KP, VP) -> K = { keyParam, _ -> keyParam as K },
                merge: (KP, VP, V) -> V = { _, _, newV -> newV }

        ): Merger<KP, VP, K, V> = KeyMerger(key, merge)
    }
}
