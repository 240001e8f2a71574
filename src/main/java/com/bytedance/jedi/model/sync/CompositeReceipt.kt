/*
 * Groups receipts in a set and disposes them together.
 */
package com.bytedance.jedi.model.sync

import io.reactivex.internal.util.OpenHashSet

internal class CompositeReceipt : SyncReceipt {

    private val receipts = OpenHashSet<SyncReceipt>(32)

    fun addReceipt(receipt: SyncReceipt) {
        receipts.add(receipt)
    }

    override fun dispose() {
        // The key array is copied because remove mutates the set, and empty slots are skipped by
        // the safe cast.
        receipts.keys().copyOf().forEach { obj ->
            (obj as? SyncReceipt)?.let {
                it.dispose()
                receipts.remove(it)
            }
        }
    }
}
