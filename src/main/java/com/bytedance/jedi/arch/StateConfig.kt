/*
 * Holds options for observing state: uniqueOnly and observeOnMain can be set, while the comparer,
 * scheduler and other flags keep fixed defaults.
 */
package com.bytedance.jedi.arch

import com.bytedance.jedi.arch.internal.defaultScheduler
import io.reactivex.Scheduler
import io.reactivex.functions.BiPredicate
import io.reactivex.internal.functions.ObjectHelper
import kotlin.PublishedApi

class StateConfig<R> @PublishedApi internal constructor() {
    var uniqueOnly: Boolean = false

    /**
     * Compares with null-safe equals.
     */
    val comparer: BiPredicate<R, R> = ObjectHelper.equalsPredicate()
    internal val force: Boolean = false
    internal val replayLatest: Boolean = false
    internal var observeOnMain: Boolean = true

    val scheduler: Scheduler? = defaultScheduler
}
