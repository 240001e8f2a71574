/*
 * Shared base for the sensor listeners. It keeps a switchable enabled flag that subclasses check
 * before forwarding, and it maps event timestamps onto the System.nanoTime clock so that every
 * forwarded time uses one time base.
 */
package com.ss.android.ugc.aweme.sticker.senor.listener

import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Build
import android.os.SystemClock

abstract class BaseSensorListener(private var isEnabled: Boolean) : SensorEventListener {

    protected val enabled: Boolean
        get() = isEnabled

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    protected fun getCorrectedTimestamp(sensorEvent: SensorEvent) =
        correctTimestamp(sensorEvent.timestamp)

    companion object {

        /**
         * Estimates the event time on the System.nanoTime() clock from the smallest distance
         * between the event timestamp and nanoTime, elapsedRealtimeNanos and uptimeMillis.
         */
        fun correctTimestamp(timestamp: Long): Double {
            val now = System.nanoTime()

            val nowAndTimestampDiff = Math.abs(now - timestamp)

            // Takes the smallest distance to any of the three clocks and treats the event as
            // stamped on the clock nearest to it. Example: now=5e9, elapsedRealtime=8e9,
            // uptime=6e9 and event=7.99e9 give distances 2.99e9, 1e7 and 1.99e9. So 1e7 wins and
            // the result is 5e9-1e7=4.99e9.
            val nanoTimeDiff = nowAndTimestampDiff.coerceAtMost(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // elapsedRealtimeNanos
                        Math.abs(SystemClock.elapsedRealtimeNanos() - timestamp)
                    } else {
                        // Below API 17 this clock is unavailable, so MAX_VALUE keeps it from ever
                        // winning the minimum.
                        Long.MAX_VALUE
                    }).coerceAtMost(
                // uptimeMillis
                Math.abs(SystemClock.uptimeMillis() * 1000000 - timestamp)
            )

            return (now - nanoTimeDiff).toDouble()
        }

    }
}
