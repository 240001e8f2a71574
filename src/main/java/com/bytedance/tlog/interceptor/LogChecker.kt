/*
 * Collects per-level and per-tag statistics for INFO-and-above log calls and hands sorted
 * snapshots to a LogStatsReporter. logMessage filters each call, then updates counters, a
 * one-second timestamp window and bounded priority queues of (tag, count, average message length)
 * triples. Last, it asks the reporter whether to report. reportStatistics reads everything in a
 * fixed order and ends with reset(), so each report covers only the calls since the previous one.
 */
package com.bytedance.tlog.interceptor

import android.util.Log
import android.util.LruCache
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue

/**
 * 日志统计工具：按标签、等级、速度和消息长度统计日志，并通过 [LogStatsReporter] 上报
 */
object LogChecker {
    /**
     * 是否关闭统计
     */
    @JvmStatic
    val isDisabled = false

    /**
     * 是否用调用位置代替标签进行统计
     */
    private val stackTraceEnabled = false

    /**
     * 最小监听等级，包括自己
     */
    private val minLevel = Log.VERBOSE

    /**
     * 最大监听等级，包括自己
     */
    private val maxLevel = Log.ASSERT

    /**
     * 每秒日志数的峰值
     */
    private var peakSpeed = 0

    /**
     * 最大统计队列大小
     */
    private val maxQueueSize = 20

    /**
     * 统计监听警示等级
     */
    private val alertLevel: Int = Log.ERROR

    private val maxPendingLogs = 10

    /**
     * 标签计数LRU缓存最大数量
     */
    private val maxCacheSize = 80

    /**
     * 超长消息的长度阈值
     */
    private val maxMessageLength = 500

    /**
     * 统计速度单位毫秒：每秒日志数
     */
    private val speedWindowMillis = 1000

    /**
     * 上报统计器，如果为空则不会进行上报
     */
    private var reporter: LogStatsReporter? = null

    /**
     * Per-tag running count. The value read before each update becomes the starting count of a new
     * alert-level entry.
     */
    private val tagLevelCache = LruCache<String, Int>(maxCacheSize)

    /** 速度峰值时的日志标签队列 */
    private val maxSpeedQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(maxQueueSize, MaxSpeedQueueComparator)

    /**
     * Each queue keeps at most maxQueueSize triples. Its comparator puts the smallest value at the
     * head, so evicting the head keeps the largest entries. This queue only receives alert-level
     * logs.
     */
    private val tagCountQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(maxQueueSize, TagCountQueueComparator)

    /**
     * Keyed by the raw tag; the other queues use the level-prefixed tag built in logMessage.
     */
    private val tagStatQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(maxQueueSize, TagStatQueueComparator)

    private val allLogQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(maxQueueSize, LevelQueueComparator)

    private val longMessageQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(maxQueueSize, MessageLengthQueueComparator)

    /**
     * Holds counts since the last reset, not just within the speed window, and is copied into
     * maxSpeedQueue at each new peak.
     */
    private val recentLogQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(maxQueueSize, RecentCountComparator)

    /** 各等级日志数量 */
    private val logLevelStat = ConcurrentHashMap<Int, Int>()

    /** 上次上报时间 */
    private var lastReportTime = System.currentTimeMillis()

    /** 最近一秒内的日志时间戳 */
    private val logTimestamps = ConcurrentLinkedQueue<Long>()

    /**
     * 优先队列比较器
     */
    private object TagCountQueueComparator : Comparator<Triple<String, Int, Int>> {
        // Ascending by count, so the head is the least frequent tag and is the one
        // updateQueueEntry polls away.
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>) = compareByCount(o1, o2)

        private fun compareByCount(a: Triple<String, Int, Int>, b: Triple<String, Int, Int>): Int {
            return a.second - b.second
        }
    }

    private object RecentCountComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>) = compareByCount(o1, o2)

        private fun compareByCount(a: Triple<String, Int, Int>, b: Triple<String, Int, Int>): Int {
            return a.second - b.second
        }
    }

    private object LevelQueueComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>) = compareByCount(o1, o2)

        private fun compareByCount(a: Triple<String, Int, Int>, b: Triple<String, Int, Int>): Int {
            return a.second - b.second
        }
    }

    private object TagStatQueueComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>) = compareByCount(o1, o2)

        private fun compareByCount(a: Triple<String, Int, Int>, b: Triple<String, Int, Int>): Int {
            return a.second - b.second
        }
    }

    private object MessageLengthQueueComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>) = compareByLength(o1, o2)

        private fun compareByLength(a: Triple<String, Int, Int>, b: Triple<String, Int, Int>): Int {
            // Ascending by average length, so the shortest average is evicted first and the
            // longest messages stay.
            return a.third - b.third
        }
    }

    private object MaxSpeedQueueComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>) = compareByCount(o1, o2)

        private fun compareByCount(a: Triple<String, Int, Int>, b: Triple<String, Int, Int>): Int {
            return a.second - b.second
        }
    }

    @Synchronized
    private fun reset() {
        com.bytedance.article.common.monitor.b.a("TLog:LogChecker", "[reset] reset all statistics data. ")
        // Clears every counter, window and queue but not lastReportTime, which reportStatistics
        // sets just before calling this.
        peakSpeed = 0
        logTimestamps.clear()
        logLevelStat.clear()
        longMessageQueue.clear()
        recentLogQueue.clear()
        maxSpeedQueue.clear()
        allLogQueue.clear()
        tagStatQueue.clear()
        tagCountQueue.clear()
        tagLevelCache.evictAll()
    }

    /**
     * 执行上报
     */
    private fun reportStatistics(reporter: LogStatsReporter) {
        synchronized(reporter) {
            return@synchronized reporter.run {
                beginReport()
                // 速度检测
                val duration = (System.currentTimeMillis() - lastReportTime) / 1000.0f
                // Each list is a new ascending copy from sortedWith, but reportLevelCounts gets
                // the live logLevelStat map. reset() clears that map right after endReport, so a
                // reporter must copy whatever it keeps.
                reportSpeed(
                    speedList = Pair(duration, logLevelStat.values.sum()),
                    curCount = logTimestamps.size,
                    maxCount = peakSpeed,
                    maxList = maxSpeedQueue.sortedWith(SpeedComparator()))
                // 级别分布
                reportLevelCounts(logLevelStat)
                // 所有日志的标签统计
                reportAllLogs(allLogQueue.sortedWith(LevelCountComparator()))
                // 各个标签的总日志数量
                reportTagStats(tagStatQueue.sortedWith(TagStatComparator()))
                // 警示等级日志的标签统计
                reportTagCounts(tagCountQueue.sortedWith(TagCountComparator()))
                // 超长消息检测
                reportLongMessages(longMessageQueue.sortedWith(MessageLengthComparator()))
                lastReportTime = System.currentTimeMillis()
                endReport()
                // Comes after endReport so the reporter has seen the data before everything is
                // cleared.
                reset()
            }
        }
    }

    private fun updateQueueEntry(
        queue: PriorityBlockingQueue<Triple<String, Int, Int>>, tag: String, msg: String, count: Int = 1) {
        val msgLength = msg.length
        // Find, remove and re-insert run under the queue's lock. Re-adding is needed because a
        // PriorityBlockingQueue does not reorder an element in place and Triple is immutable.
        synchronized(queue) {
            var maxEntry = queue.firstOrNull { it.first == tag }
            if (maxEntry != null) {
                queue.removeAll { it.first == tag }
                // Integer running average: (tag, 3, 100) plus a 200-char message gives (300 + 200)
                // / 4 = 125, stored as (tag, 4, 125).
                val curMax = (maxEntry!!.third * maxEntry!!.second + msgLength) / (maxEntry!!.second + 1)
                queue.add(Triple(tag, maxEntry!!.second + 1, curMax))
            } else {
                queue.add(Triple(tag, count, msgLength))
            }
            if (queue.size > maxQueueSize) {
                // Removes the smallest value by the queue's comparator, which may be the entry
                // just added.
                queue.poll()
            }
        }
    }

    private fun recordSpeed(tag: String, msg: String) {
        val time = System.currentTimeMillis()
        logTimestamps.add(time)
        updateQueueEntry(recentLogQueue, tag, msg)
        // Drops timestamps older than speedWindowMillis from the head, so the remaining size is
        // the count of logs in the last second. Any exception here ends the call before the peak
        // check.
        try {
            while (true) {
                val earliest = logTimestamps.peek()
                if (time - earliest <= speedWindowMillis) break
                logTimestamps.poll()
            }
        } catch (e: Exception) {
            return
        }

        // Only a strictly higher peak replaces the snapshot of tags in maxSpeedQueue.
        if (logTimestamps.size > peakSpeed) {
            peakSpeed = logTimestamps.size
            maxSpeedQueue.clear()
            maxSpeedQueue.addAll(recentLogQueue)
        }
    }

    @JvmStatic
    fun logMessage(level: Int, tag: String, msg: String) {
        // 忽略自身日志，级别不高于DEBUG的忽略
        if (tag.startsWith("TLog:") || level shr 2 < 1 || level !in minLevel..maxLevel) {
            return
        }
        val tagLevelCount = tagLevelCache[tag]
        if (tagLevelCount == null) {
            val statCount = tagStatQueue.firstOrNull { it.first == tag }?.second
            // A tag missing from the LRU, whether new or evicted, restarts from its tagStatQueue
            // count, or 1 if it is absent there.
            tagLevelCache.put(tag, statCount ?: 1)
        } else {
            tagLevelCache.put(tag, tagLevelCount + 1)
        }
        updateQueueEntry(tagStatQueue, tag, msg)
        // 级别统计
        synchronized(logLevelStat) { logLevelStat[level] = (logLevelStat[level] ?: 0) + 1 }
        // Level-prefixed key: for example, level 6 and tag Net give [6]Net, so each level of a tag
        // is counted separately.
        var longTag = "[$level]$tag"
        if (stackTraceEnabled) try {
            longTag = "[$level]" + getCallerLocation()
        } catch (e: Exception) {
            // Returns after the level and tagStat counts were already updated, leaving the later
            // queues untouched.
            return
        }
        // 峰值统计
        recordSpeed(longTag, msg)

        if (level == alertLevel) {
            // A tag cached at 5 logging its first ERROR enters as ([6]Net, 5, length).
            updateQueueEntry(tagCountQueue, longTag, msg, tagLevelCount ?: 1)
        }
        // 所有日志，级别大于DEBUG的
        updateQueueEntry(allLogQueue, longTag, msg)
        // 超长日志统计
        if (msg.length > maxMessageLength) {
            updateQueueEntry(longMessageQueue, longTag, msg)
        }

        // 上报处理
        reporter?.apply {
            // Reporting runs on the logging thread, only when a reporter is set.
            if (shouldReport()) {
                reportStatistics(this)
            }
        }
    }

    /**
     * Report-side comparators sort ascending, so each reported list starts with its smallest
     * value.
     */
    private class SpeedComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second.compareTo(o2.second)
        }
    }

    private class MessageLengthComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.third.compareTo(o2.third)
        }
    }

    private class TagCountComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second.compareTo(o2.second)
        }
    }

    private class TagStatComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second.compareTo(o2.second)
        }
    }

    private class LevelCountComparator : Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second.compareTo(o2.second)
        }
    }

    /**
     * Starting at index 3, takes the first frame whose file name lacks Log and whose method name
     * lacks log and print, or else the last frame. For example, MainActivity.kt with onCreate
     * yields MainActivity.onCreate().
     */
    private fun getCallerLocation(): String {
        val traceElements = Thread.currentThread().stackTrace
        var callerElement: StackTraceElement? = traceElements[5]
        for (i in 3 until traceElements.size) {
            val ele = traceElements[i]
            callerElement = ele
            if (!ele.fileName.contains("Log") && !ele.methodName.contains("log") && !ele.methodName.contains("print")) {
                break
            }
        }
        return callerElement!!.fileName.substringBeforeLast(".") + "." + callerElement.methodName + "()"
    }

}
