/*
 * Keeps a bounded pool of fixed-size byte buffers for recorded audio, handed out by acquire and
 * taken back by giveBack. New buffers are created only while fewer than bufferCount are in use and
 * none is idle. Once the limit is reached, acquire blocks on the shared lock until a buffer comes
 * back. Each buffer tracks its own free flag and fill count, and its release method routes back
 * through giveBack on the pool that created it.
 */
package com.edu.android.daliketang.audiofollow.record

import com.edu.android.daliketang.audiofollow.AudioFollowLogger
import java.util.concurrent.LinkedBlockingQueue

class AudioBufferPool(
    private val bufferSize: Int, private val bufferCount: Int) {

    private val idleQueue: LinkedBlockingQueue<AudioBuffer> by lazy {
        LinkedBlockingQueue<AudioBuffer>(bufferCount)
    }

    private val inUseQueue: LinkedBlockingQueue<AudioBuffer> by lazy {
        LinkedBlockingQueue<AudioBuffer>(bufferCount)
    }

    private val lock = Object()

    init {
        // Rejects a zero or negative size or count before any buffer can be created.
        if (bufferSize <= 0 || bufferCount <= 0) {
            throw IllegalArgumentException("bufferSize and bufferCount must be positive")
        }
    }

    fun acquire(): AudioBuffer {
        synchronized(lock) {
            // A while loop rechecks the count after each wake-up, because notifyAll wakes every
            // waiter and another thread may take the returned buffer first.
            while (inUseQueue.size == bufferCount) {
                lock.wait()
            }
            // Reuses an idle buffer when one exists and otherwise allocates a new one.
            val buffer = idleQueue.poll() ?: AudioBuffer()
            inUseQueue.offer(buffer)
            buffer.setFree(false)
            AudioFollowLogger.debug(
                "retrieve: index=${buffer.getName()} idle: ${idleQueue.size}, inUse: ${inUseQueue.size}")
            return buffer
        }
    }

    fun giveBack(buffer: AudioBuffer, source: String) {
        synchronized(lock) {
            // A buffer that is already free returns at once. A second release, such as
            // releaseBuffers after encode, then leaves the queues unchanged.
            if (buffer.isFree()) {
                return
            }
            inUseQueue.remove(buffer)
            idleQueue.offer(buffer)
            buffer.setFree(true)
            // Resetting the fill count lets the next acquirer treat the buffer as empty.
            buffer.setFilledBytes(0)
            lock.notifyAll()
            AudioFollowLogger.debug(
                "giveBack: index=${buffer.getName()} $source "
                    + "idle: ${idleQueue.size}, inUse: ${inUseQueue.size}")
        }
    }

    fun garbageCollect() {
        synchronized(lock) {
            AudioFollowLogger.debug("audio buffer pool gc")
            // Each release calls giveBack, which takes the same lock again. The JVM monitor is
            // reentrant, so this does not deadlock.
            inUseQueue.forEach {
                it.release("manual_gc")
            }
        }
    }

    inner class AudioBuffer {
        private val name: String

        fun getName() = name

        private val data: ByteArray

        fun getData() = data

        @Volatile
        private var filledBytes: Int = 0

        fun setFilledBytes(scope: Int) {
            filledBytes = scope
        }

        fun getFilledBytes() = filledBytes

        @Volatile
        private var free: Boolean = true

        fun setFree(free: Boolean) {
            this.free = free
        }

        fun isFree(): Boolean {
            return free
        }

        fun release(source: String = "no_use") {
            giveBack(this, source)
        }

        init {
            // nextBufferIndex lives in the companion, so names count up across all pools: #0, #1
            // and so on.
            name = "#${nextBufferIndex++}"
            data = ByteArray(bufferSize)
        }

    }

    companion object {
        private var nextBufferIndex = 0
    }
}
