/*
 * Measures time since a start tick read from Clock, e.g. start 1000, later 1250 gives 250.
 */
package belvanex.foundation.utils

import belvanex.foundation.concurrent.time.Clock

class ElapsedTimer(private var startTick: Long) {
    fun getElapsedMillis(): Long {
        val now = Clock.now()
        return now - startTick
    }

    companion object Factory {
        fun start(): ElapsedTimer {
            return ElapsedTimer(Clock.now())
        }
    }
}
