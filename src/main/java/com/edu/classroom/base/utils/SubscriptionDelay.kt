/*
 * Spreads out subscriptions by postponing each composed Single by a random number of milliseconds.
 * The upper bound comes from classroom settings and is capped at 6000.
 */
package com.edu.classroom.base.utils

import com.edu.classroom.base.config.ClassroomConfig2
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

object SubscriptionDelay {

    private const val MAX_DELAY: Int = 6000
    @JvmStatic
    fun randomDelayMillis(): Long {
        val timeout: Int = min(MAX_DELAY, ClassroomConfig2.get().settings.getMaxEntries()())
        // A negative setting is raised to 0, so the delay is 0. A setting of 10 000 is capped to
        // 6000, giving a delay uniform in [0, 6000).
        val delay: Long = (Math.random() * max(timeout, 0)).toLong()

        return delay
    }

    @JvmStatic
    fun <T> delaySubscriptionIfNecessary(single: Single<T>): Single<T> {
        return single.compose(DelayTransformer<T, T>())
    }

    class DelayTransformer<Upstream, Downstream> : SingleTransformer<Upstream, Downstream> {
        override fun apply(single: Single<Upstream>): SingleSource<Downstream> {
            // compose runs apply once, when the chain is assembled, so every subscriber to the
            // resulting Single gets this same delay.
            val delay: Long = randomDelayMillis()

            // When the delay is zero the source is returned unchanged, with no delaySubscription
            // wrapper.
            return (if (delay > 0) {
                single.delaySubscription(delay, TimeUnit.MILLISECONDS)
            } else {
                single
            }) as SingleSource<Downstream>
        }
    }
}
