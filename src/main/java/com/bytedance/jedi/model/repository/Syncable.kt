package com.bytedance.jedi.model.repository

import com.bytedance.jedi.model.datamodel.DataModel
import com.bytedance.jedi.model.merge.Merger
import com.bytedance.jedi.model.sync.ObservableSync
import com.bytedance.jedi.model.sync.SyncReceipt

/**
 * Syncable contract that specify the minimum API set that allow [DataModel]s to be synced
 */
interface Syncable {

    /**
     * Starts syncing [from] into [to] using [mergeStrategy] and returns a receipt that cancels it.
     * By default the new value is used, falling back to the existing one when it is null.
     */
    fun <K, V, K1, V1> sync(from: DataModel<K, V>, to: DataModel<K1, V1>,
                            mergeStrategy: Merger<K, V, K1, V1> = Merger.create { _, value, existedValue ->
                                value as? V1 ?: existedValue
                            }
    ): SyncReceipt = ObservableSync(from, to, mergeStrategy).subscribe()

}
