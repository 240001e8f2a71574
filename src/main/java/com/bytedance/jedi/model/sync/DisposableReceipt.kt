/*
 * Wraps an RxJava Disposable so repeated dispose calls skip already-disposed ones.
 */
package com.bytedance.jedi.model.sync

import io.reactivex.disposables.Disposable

internal class DisposableReceipt(private val disposable: Disposable) : SyncReceipt {
    override fun dispose() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
