/*
 * Error callback that discards every Throwable, so failures stay silent.
 */
package com.edu.aperture

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
