/*
 * Produces sequential ids as decimal strings from a shared atomic counter starting at zero.
 */
package com.ss.ugc.effectplatform.util

import belvanex.foundation.concurrent.atomic.AtomicCounter

object IdGenerator {
    private val counter = AtomicCounter(0L)

    fun nextId(): String {
        return counter.incrementAndGet().toString()
    }
}
