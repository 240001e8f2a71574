/*
 * No-op Consumer for a Disposable: it accepts the subscription and does nothing.
 */
package com.edu.classroom.pk.ui.view

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object IgnoreDisposableConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable) {
    }
}
