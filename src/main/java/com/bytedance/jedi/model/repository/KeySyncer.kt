/*
 * Base for syncers driven by a key merger. keySyncTo adapts the source and target models with
 * KeyAdapter and builds a fresh KeyMerger that the caller's block configures. It then passes all
 * three to the subclass's sync and returns that receipt.
 */
package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.datamodel.DataModel
import com.bytedance.jedi.model.data.KeyAdapter
import com.bytedance.jedi.model.merge.Merger
import com.bytedance.jedi.model.source.SourceModel
import com.bytedance.jedi.model.sync.SyncReceipt
import com.bytedance.jedi.model.target.TargetModel

abstract class KeySyncer {

    // Adapts both ends, lets the block configure a key merger, then hands them to sync.
    protected fun <K, V , K1, V1> SourceModel<K, V, *, *>.keySyncTo(
        to: TargetModel<K1, V1>,
        block: Merger.KeyMerger<K, V, K1, V1>.() -> Unit = {}
    ): SyncReceipt {
        val sourceData = KeyAdapter.adapt(this)
        val targetData = KeyAdapter.adapt(to)
        // The block runs before sync is called, so whatever key and merge it sets are in place
        // when sync reads the merger. The default empty block leaves the merger as constructed.
        val merger = Merger.KeyMerger<K, V, K1, V1>().apply {
            block(this)
        }
        return sync(sourceData, targetData, merger)
    }

    /**
     * Subclasses perform the actual sync here on the adapted models, using the given merger.
     */
    abstract fun <K, V , K1, V1> sync(
        source: DataModel<K, V>,
        target: DataModel<K1, V1>,
        merger: Merger<K, V, K1, V1>
    ): SyncReceipt
}
