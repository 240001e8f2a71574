/*
 * Samples network traffic and frame counts on a background loop and logs, every interval, how much
 * each changed since the previous sample. configure() picks the interval and the stats, start()
 * posts one looping Runnable to the injected executor and starts FrameCollector's counting, and
 * stop() raises a volatile flag that ends the loop after its current sleep. Each stat keeps its
 * last reading in a field, so its first sample yields no value.
 */
package com.edu.classroom.core.lag

import android.net.TrafficStats
import android.os.Bundle
import com.edu.classroom.base.config.thread.ExecutorProvider
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.monitor.store.TimeOffsetHolder
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import javax.inject.Inject

@ClassroomScope
class LagMonitor @Inject constructor(
    private val frameCollector: FrameCollector,
    private val dispatchers: ExecutorProvider
) {
    // true表示不开启，false表示开启
    @Volatile
    private var stopped = false
    private var networkStatsEnabled = false
    private var frameStatsEnabled = false
    /**
     * Always at least one second: the setter turns 0 or -3 into 1, while 5 stays 5.
     */
    private var intervalSeconds = 2
        set(value) {
            field = if (value < 1) 1 else value
        }
    private var scheduled = false
    /**
     * Built once on first use, so every start() posts the same Runnable instance.
     */
    private val loopTask = lazy {
        object : Runnable {
            override fun run() {
                try {
                    // Reports before sleeping, so the first report comes right after start(); a
                    // stop() is only noticed once the sleep ends.
                    while (!stopped) {
                        reportStats()
                        Thread.sleep(intervalSeconds * 1000L)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } finally {
                    // Cleared on exit, including after an interrupt, so a later start() can post
                    // the loop again.
                    scheduled = false
                }
            }
        }
    }

    /**
     * The loop reads these fields on every pass, so changing them while it runs changes the next
     * sleep and what is gathered.
     */
    fun configure(seconds: Int, networkStats: Boolean, frameStats: Boolean) {
        intervalSeconds = seconds
        networkStatsEnabled = networkStats
        frameStatsEnabled = frameStats
    }

    fun start() {
        // With neither stat enabled there is nothing to sample, so no loop is posted.
        if (!networkStatsEnabled && !frameStatsEnabled) {
            return
        }
        // If stop() was called but the loop is still sleeping, scheduled is still true, so this
        // call returns and the loop then exits.
        if (scheduled) return
        stopped = false
        if (frameStatsEnabled) {
            // FrameCollector.stop() is what begins its frame callback chain.
            frameCollector.stop()
        }
        postTask()
        scheduled = true
    }

    private fun postTask() {
        dispatchers.executor.execute(getLoopRunnable())
    }

    fun stop() {
        // Ends the frame callback chain and resets the holder value that getWsReceiveDelta
        // samples.
        frameCollector.start()
        TimeOffsetHolder.timeOffset = 0
        // 设置停止
        markStopped()
    }

    private fun markStopped() {
        stopped = true
    }

    private fun reportStats() {
        // The window is derived from the interval, not measured: with intervalSeconds 2 and
        // endTime 10000, begin_time is 8000.
        val endTime = NtpClock.currentTimeMillis()
        val args = Bundle().apply {
            putLong("begin_time", endTime - intervalSeconds * 1000)
            putLong("end_time", endTime)
        }
        // Each getter must run once per report so its baseline moves with the loop; a null result
        // leaves that key out of the bundle.
        if (networkStatsEnabled) {
            val totalRx = getTotalReceiveDelta()
            val totalTx = getTotalSendDelta()
            val mobileRx = getMobileReceiveDelta()
            val mobileTx = getMobileSendDelta()
            val uidRx = getAppReceiveDelta()
            val uidTx = getAppSendDelta()
            val keynoteDownloadSize = getKeynoteDownloadDelta()
            val wsReceive = getWsReceiveDelta()
            totalRx?.let { args.putLong("device_total_receive", it) }
            totalTx?.let { args.putLong("device_total_send", it) }
            mobileRx?.let { args.putLong("device_mobile_receive", it) }
            mobileTx?.let { args.putLong("device_mobile_send", it) }
            uidRx?.let { args.putLong("app_total_receive", it) }
            uidTx?.let { args.putLong("app_total_send", it) }
            keynoteDownloadSize?.let { args.putLong("keynote_download_size", it) }
            wsReceive?.let { args.putLong("ws_receive", it) }
        }
        if (frameStatsEnabled) {
            val frameCount = getFrameCountDelta()
            frameCount?.let { args.putLong("frame_count", it) }
        }
        LagMonitorLogger.i("schedule_lag", args)
    }

    private var lastKeynoteSize: Long? = null
    /**
     * Growth of CoursewarePipeline.cacheSize since the last call, null on the first call; a
     * shrinking value gives a negative delta.
     */
    private fun getKeynoteDownloadDelta(): Long? {
        val currentKeynoteSize = CoursewarePipeline.cacheSize
        return if (lastKeynoteSize == null) {
            lastKeynoteSize = currentKeynoteSize
            null
        } else {
            val delta = currentKeynoteSize - (lastKeynoteSize ?: 0)
            lastKeynoteSize = currentKeynoteSize
            delta
        }
    }

    private var lastTotalRx: Long? = null
    /**
     * The first call, or any call after a failed read, stores the reading and returns null;
     * otherwise 1500 now against 1000 before gives 500. Baselines survive stop() and start(), so
     * the first delta after a restart spans the whole pause.
     */
    private fun getTotalReceiveDelta(): Long? {
        val currentTotalRx = try {
            TrafficStats.getTotalRxBytes().toLong()
        } catch (e: Exception) {
            null
        }
        return if (lastTotalRx == null || currentTotalRx == null) {
            lastTotalRx = currentTotalRx
            null
        } else {
            val delta = currentTotalRx - (lastTotalRx ?: 0)
            lastTotalRx = currentTotalRx
            delta
        }
    }

    private var lastTotalTx: Long? = null
    /**
     * Same baseline scheme as getTotalReceiveDelta, for device-wide sent bytes.
     */
    private fun getTotalSendDelta(): Long? {
        val currentTotalTx = try {
            TrafficStats.getTotalTxBytes().toLong()
        } catch (e: Exception) {
            null
        }
        return if (lastTotalTx == null || currentTotalTx == null) {
            lastTotalTx = currentTotalTx
            null
        } else {
            val delta = currentTotalTx - (lastTotalTx ?: 0)
            lastTotalTx = currentTotalTx
            delta
        }
    }

    private var lastMobileRx: Long? = null
    /**
     * Same scheme for mobile received bytes; if TrafficStats returns UNSUPPORTED (-1) on every
     * read, the delta stays 0.
     */
    private fun getMobileReceiveDelta(): Long? {
        val currentMobileRx = try {
            TrafficStats.getMobileRxBytes().toLong()
        } catch (e: Exception) {
            null
        }

        return if (lastMobileRx == null || currentMobileRx == null) {
            lastMobileRx = currentMobileRx
            null
        } else {
            val delta = currentMobileRx - (lastMobileRx ?: 0)
            lastMobileRx = currentMobileRx
            delta
        }
    }

    private var lastMobileTx: Long? = null
    private fun getMobileSendDelta(): Long? {
        val currentMobileTx = try {
            TrafficStats.getMobileTxBytes().toLong()
        } catch (e: Exception) {
            null
        }

        return if (lastMobileTx == null || currentMobileTx == null) {
            lastMobileTx = currentMobileTx
            null
        } else {
            val delta = currentMobileTx - (lastMobileTx ?: 0)
            lastMobileTx = currentMobileTx
            delta
        }
    }

    private var lastUidRx: Long? = null
    /**
     * Same scheme, limited to this app's uid from Process.myUid().
     */
    private fun getAppReceiveDelta(): Long? {
        val currentUidRx = try {
            TrafficStats.getUidRxBytes(android.os.Process.myUid()).toLong()
        } catch (e: Exception) {
            null
        }

        return if (lastUidRx == null || currentUidRx == null) {
            lastUidRx = currentUidRx
            null
        } else {
            val delta = currentUidRx - (lastUidRx ?: 0)
            lastUidRx = currentUidRx
            delta
        }
    }

    private var lastUidTx: Long? = null
    private fun getAppSendDelta(): Long? {
        val currentUidTx = try {
            TrafficStats.getUidTxBytes(android.os.Process.myUid()).toLong()
        } catch (e: Exception) {
            null
        }
        return if (lastUidTx == null || currentUidTx == null) {
            lastUidTx = currentUidTx
            null
        } else {
            val delta = currentUidTx - (lastUidTx ?: 0)
            lastUidTx = currentUidTx
            delta
        }
    }

    private var lastWsReceive: Long? = null
    /**
     * Has no failure path; stop() sets the holder to 0 but keeps lastWsReceive, so the first delta
     * after a restart is taken from the old baseline.
     */
    private fun getWsReceiveDelta(): Long? {
        val wsRx = TimeOffsetHolder.timeOffset
        return if (lastWsReceive == null) {
            lastWsReceive = wsRx
            null
        } else {
            val delta = wsRx - (lastWsReceive ?: 0)
            lastWsReceive = wsRx
            delta
        }
    }

    private var lastFrameCount: Long? = null
    /**
     * 120 frames counted since a reading of 0 gives 120, about 60 frames per second over a 2
     * second interval.
     */
    private fun getFrameCountDelta(): Long? {
        val currentFrameCount = frameCollector.frameCount

        return if (lastFrameCount == null) {
            lastFrameCount = currentFrameCount
            null
        } else {
            val delta = currentFrameCount - (lastFrameCount ?: 0)
            lastFrameCount = currentFrameCount
            delta
        }
    }

    private fun getLoopRunnable(): Runnable {
        return loopTask.value
    }
}
