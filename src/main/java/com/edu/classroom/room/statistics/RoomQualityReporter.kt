/*
 * Logs a room quality sample every 30 seconds on one background thread: system total and used
 * memory, app PSS memory, a CPU ratio, and whether the app is in background. start schedules once
 * and sets started, stop shuts the executor down, and enterBackground/enterForeground flip the
 * flag read by each sample. The executor is created lazily on first use.
 */
package com.edu.classroom.room.statistics

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Process
import androidx.core.os.bundleOf
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.room.RoomLog
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@ClassroomScope
@SuppressLint("CI_NotAllowInvokeExecutorsMethods", "ThreadUsage")
class RoomQualityReporter @Inject constructor() {

  private var inBackground: Boolean = false
  private var started: Boolean = false
  /**
   * A single-thread scheduler, so samples never overlap; the 360 ms sleep in the CPU sample also
   * runs on this thread.
   */
  private val executor = lazy {
    Executors.newSingleThreadScheduledExecutor(object : ThreadFactory {
      override fun newThread(r: Runnable?): Thread {
        return Thread(r, "room_quality_reporter")
      }
    })
  }

  fun start() {
    if (started) {
      return
    }
    getExecutor().scheduleAtFixedRate(object : Runnable {
      override fun run() {
        val context = ClassroomConfig2.get().context
        val systemMemoryInfo = readSystemMemoryInfo(context)
        // totalMem is in bytes; dividing by 1024 twice gives MiB, so 4294967296 becomes 4096.
        val todal = systemMemoryInfo.totalMem / 1024 / 1024
        val used = (systemMemoryInfo.totalMem - systemMemoryInfo.availMem) / 1024 / 1024
        val processMemoryInfo = readProcessMemoryInfo(context)
        // totalPss is in KiB, so one division gives MiB: 524288 becomes 512.
        val processMemory = processMemoryInfo.totalPss / 1024
        val processCpuRate = sampleCpuRate()

        val extra = bundleOf(
          "in_background" to if(inBackground) 1 else 0,
          "system_total_memory" to todal,
          "system_used_memory" to used,
          "app_used_memory" to processMemory,
          "app_used_cpu_rate" to processCpuRate
        )
        RoomLog.i("room_quality_report", extra)
      }
    }, 0, 30, TimeUnit.SECONDS)
    // Never reset, so a start after stop returns without scheduling again.
    started = true
  }

  fun stop() {
    // shutdown lets a running sample finish but cancels later periodic runs.
    getExecutor().shutdown()
  }

  private fun getExecutor(): ScheduledExecutorService {
    return executor.value
  }

  private fun readSystemMemoryInfo(context: Context): ActivityManager.MemoryInfo {
    val result = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(
        result)

    return result
  }

  private fun readProcessMemoryInfo(context: Context): Debug.MemoryInfo {
    return (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getProcessMemoryInfo(
        intArrayOf(Process.myPid()))[0]
  }

  // Samples both CPU time counters twice, 360 ms apart, and returns the ratio of their deltas.
  private fun sampleCpuRate(): Float {
    val totalTime1 = com.bytedance.apm.util.b.c()
    // A first reading of -1 from either counter returns 0.0 before any sleep.
    if (totalTime1 == -1L) {
      return 0.0f
    }
    val processTime1 = com.bytedance.apm.util.b.b()
    if (processTime1 == -1L) {
      return 0.0f
    }
    Thread.sleep(360)
    val totalTime2 = com.bytedance.apm.util.b.c()
    val processTime2 = com.bytedance.apm.util.b.b()
    // The result is the first counter's delta divided by the second's; for deltas of 90 and 30 it
    // returns 3.0.
    val cpuRate = (totalTime2 - totalTime1) * 1.0f / (processTime2 - processTime1)
    return cpuRate
  }

  fun enterBackground() {
    inBackground = true
  }

  fun enterForeground() {
    inBackground = false
  }
}
