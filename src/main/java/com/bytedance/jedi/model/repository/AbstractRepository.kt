/*
 * Base repository that starts syncs through the Syncable default implementation and keeps every
 * returned receipt in one composite. Disposing the repository disposes each sync it started.
 */
package com.bytedance.jedi.model.repository

import androidx.annotation.RestrictTo
import com.bytedance.jedi.model.datamodel.DataModel
import com.bytedance.jedi.model.merge.Merger
import com.bytedance.jedi.model.sync.CompositeReceipt
import com.bytedance.jedi.model.sync.SyncReceipt

abstract class AbstractRepository : KeySyncer(), Syncable, SyncReceipt {

    private val receipts = CompositeReceipt()

    final override fun dispose() {
        receipts.dispose()
    }

    /**
     * Keeps every receipt so that [dispose] cancels all syncs started by this repository.
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    final override fun <K, V, K1, V1> sync(from: DataModel<K, V>,
                                     to:DataModel<K1, V1>,
                                     mergeStrategy: Merger<K, V, K1, V1>): SyncReceipt {
        // The explicit super<Syncable> qualifier selects the interface default, which subscribes
        // an ObservableSync.
        val receipt =
                super<Syncable>.sync(from, to, mergeStrategy)
        // Recorded so that dispose can cancel this sync later.
        receipts.addReceipt(receipt)
        return receipt
    }
}
