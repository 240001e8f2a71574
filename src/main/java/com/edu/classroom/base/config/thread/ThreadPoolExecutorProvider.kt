/*
 * Supplies the executor used for classroom work. Each read of executor checks the core settings.
 * If the classroom thread pool is switched off and the builder was given a custom executor, that
 * executor is returned. Otherwise the result is a shared IO pool that is created on first need and
 * reused after that. The only way to build an instance is through Builder, which hands its
 * executors to the private constructor.
 */
package com.edu.classroom.base.config.thread

import android.annotation.SuppressLint
import com.edu.classroom.base.settings.CoreSettingsManager
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 使用 ThreadPoolExecutor 初始化
 */
class ThreadPoolExecutorProvider private constructor(builder: Builder) :
        ExecutorProvider {
    /**
     * Created on the first executor read that reaches the IO pool; lazy's default synchronized
     * mode means that concurrent first reads still create just one pool.
     */
    private val ioExecutor: Lazy<ExecutorService> = lazy {
        createIoPool()
    }

    private val cpuExecutor: Lazy<ExecutorService> = lazy {
        createCpuPool()
    }

    private val customExecutor = builder.customExecutor
    private val fallbackExecutor = builder.fallbackExecutor

    /**
     * Settings are checked again on every read, so a change takes effect on the next call; if the
     * custom path is chosen but customExecutor is null, the IO pool is returned instead.
     */
    override val executor: Executor
        get() {
            if (shouldUseCustomExecutor()) {
                customExecutor?.let {
                    return it
                }
            }
            return getIoExecutor()

        }


    /**
     * 是否使用自定义线程池
     */
    private fun shouldUseCustomExecutor(): Boolean {
        // The !! throws NullPointerException if roomSettings() returns null;
        // useClassroomThreadpool set to true selects the IO pool.
        return !CoreSettingsManager.getSettings().roomSettings()!!.useClassroomThreadpool
    }

    private fun createCpuPool(): ExecutorService {
        // For example, 8 reported processors give 9 core and 9 maximum threads.
        val cores = availableCpuCount() + 1
        return ThreadPoolExecutor(cores, cores, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(), NamedThreadFactory("cpu"),
                ThreadPoolExecutor.DiscardPolicy()).apply {
            allowCoreThreadTimeOut(true)
        }
    }

    private fun createIoPool(): ExecutorService {
        // Because the LinkedBlockingQueue is unbounded, at most CORE_POOL_SIZE (50) threads run
        // and further tasks wait in the queue; since core threads may time out, idle threads end
        // after 15 seconds.
        return ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>(),
                NamedThreadFactory("io"),
                ThreadPoolExecutor.DiscardPolicy()
        ).apply {
            allowCoreThreadTimeOut(true)
        }
    }

    /**
     * Falls back to 4 if the processor query throws.
     */
    private fun availableCpuCount() = try {
        Runtime.getRuntime().availableProcessors()
    } catch (e: Exception) {
        4
    }

    private fun getIoExecutor(): Executor {
        return ioExecutor.value
    }

    /**
     * Names threads classroom-<name>-1, -2, and so on, putting them in the security manager's
     * thread group when one is installed and otherwise in the creating thread's group.
     */
    private class NamedThreadFactory(name: String) : ThreadFactory {
        private val threadCounter: AtomicInteger = AtomicInteger(1)
        private val namePrefix: String
        private val threadGroup: ThreadGroup

        init {
            val localSecurityManager = System.getSecurityManager()
            this.threadGroup = if (localSecurityManager != null)
                localSecurityManager.threadGroup
            else
                Thread.currentThread().threadGroup
            namePrefix = "classroom-$name-"
        }

        @SuppressLint("ThreadUsage")
        override fun newThread(r: Runnable): Thread {
            // A stack size of 0 means the VM default; the daemon flag and priority are reset so
            // each thread is non-daemon at normal priority.
            val t = Thread(threadGroup, r, namePrefix + threadCounter.getAndIncrement(), 0)
            if (t.isDaemon) {
                t.isDaemon = false
            }
            if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY
            return t
        }
    }

    /**
     * customExecutor is used only while the classroom thread pool setting is off.
     */
    class Builder {
        var customExecutor: Executor? = null // 线程池，如果外部传入则使用外部的，不传入则使用默认的
        var fallbackExecutor: Executor? = null // 备用的线程池
            private set

        fun build(): ThreadPoolExecutorProvider = ThreadPoolExecutorProvider(this)
    }

    companion object {
        // 初始线程数
        private const val CORE_POOL_SIZE = 50
        // 最大线程数
        private const val MAX_POOL_SIZE = Int.MAX_VALUE
        // 超时时间
        private const val KEEP_ALIVE_TIME = 15L

    }
}
