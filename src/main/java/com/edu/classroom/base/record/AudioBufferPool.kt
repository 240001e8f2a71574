/*
 * Hands out fixed-size byte buffers for audio capture and takes them back, blocking once
 * bufferCount buffers are out. acquire reuses a buffer from freeQueue or makes a new one and
 * tracks it in activeQueue, and release moves it back, clears size and wakes waiters. Both run
 * under one lock. inUse is true while a buffer sits in the pool.
 */
package com.edu.classroom.base.record

import java.util.concurrent.LinkedBlockingQueue

/**
 * 音频buffer缓存
 */
class AudioBufferPool(
        // 每个buffer最大可放多少byte数据
        private val bufferSize: Int,
        // 最多可容纳多少个buffer
        private val bufferCount: Int
) {

    private val freeQueue by lazy {
        LinkedBlockingQueue<AudioBuffer>(bufferCount)
    }
    private val activeQueue by lazy {
        LinkedBlockingQueue<AudioBuffer>(bufferCount)
    }

    init {
        if (bufferSize <= 0 || bufferCount <= 0) {
            throw IllegalArgumentException("bufferSize and bufferCount must be positive")
        }
    }

    /**
     * 从缓存中取出一个buffer, 缓存已用完时阻塞等待
     */
    fun acquire(): AudioBuffer {
        synchronized(lock) {
            // A loop, not an if, because a woken thread must re-check: with bufferCount 2 and two
            // buffers out, a third caller waits for a release.
            while (activeQueue.size == bufferCount) {
                lock.wait()
            }

            // New buffers are made only when none are free, so no more than bufferCount ever
            // exist.
            val buffer = freeQueue.poll() ?: AudioBuffer()
            activeQueue.offer(buffer)
            buffer.inUse = false
            return buffer
        }
    }

    /**
     * 释放一个buffer, 以便其它人接着使用, 弃之不用的buffer也应释放之
     */
    fun release(buffer: AudioBuffer, source: String) {
        synchronized(lock) {
            // A second release of the same buffer returns here and changes nothing.
            if (buffer.inUse) {
                return
            }
            activeQueue.remove(buffer)
            freeQueue.offer(buffer)
            buffer.inUse = true
            buffer.size = 0

            // Wakes callers blocked in acquire.
            lock.notifyAll()
        }
    }

    fun releaseAll() {
        synchronized(lock) {
            // Returns every outstanding buffer to the pool, with the source "manual_gc".
            activeQueue.forEach {
                it.release("manual_gc")
            }
        }
    }

    /**
     * 音频采集buffer
     */
    inner class AudioBuffer {

        // 音频数据
        val data = ByteArray(bufferSize)
        // 音频数据长度
        @Volatile
        var size: Int = 0
        // true表示已归还到缓存中(避免重复归还buffer)
        @Volatile
        var inUse = true

        private val tag: String

        init {
            // The counter sits in the companion, so numbering runs across all pools.
            tag = "#${idCounter++}"
        }

        fun release(source: String = "no_use") {
            this@AudioBufferPool.release(this, source)
        }

    }

    private val lock = Object()

    companion object {
        private var idCounter = 0
    }

}
