package com.bytedance.jedi.model.sync

/**
 * Handle returned when a sync starts; disposing it stops that sync.
 */
interface SyncReceipt {
    /**
     * Cancel this running transform, this is safe to invoke repeatedly without verify whether
     * it is disposed or not.
     */
    fun dispose()
}
