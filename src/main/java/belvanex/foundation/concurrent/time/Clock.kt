package belvanex.foundation.concurrent.time

import android.os.SystemClock

/**
 * Monotonic time in milliseconds, for measuring elapsed time.
 */
object Clock {
    fun now(): Long = SystemClock.elapsedRealtime()
}
