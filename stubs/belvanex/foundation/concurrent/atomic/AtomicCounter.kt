// Stand-in for the effect platform's cross-platform foundation counter (belvanex.foundation.concurrent.atomic),
// outside code that can't be had: a thread-safe counter, over java.util.concurrent's AtomicLong.
package belvanex.foundation.concurrent.atomic

import java.util.concurrent.atomic.AtomicLong

class AtomicCounter(initial: Long) {
    private val value = AtomicLong(initial)

    fun incrementAndGet(): Long = value.incrementAndGet()
}
