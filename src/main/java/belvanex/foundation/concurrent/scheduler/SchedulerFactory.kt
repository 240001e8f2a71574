/*
 * A single shared factory, reached through get(), builds schedulers; each scheduler hands tasks to
 * its own single-thread executor, whose daemon thread, named belvanex-background, runs them in
 * submission order and does not hold the process open.
 */
package belvanex.foundation.concurrent.scheduler

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Makes schedulers that run work on a background thread, one task after another.
 */
class SchedulerFactory private constructor() {
    interface Scheduler {
        fun schedule(task: () -> Unit)
    }

    private class SingleThreadScheduler(private val executor: ExecutorService) : Scheduler {
        override fun schedule(task: () -> Unit) {
            executor.execute(task)
        }
    }

    /**
     * Each call starts a separate executor and thread, so order holds only within one scheduler.
     */
    fun create(): Scheduler = SingleThreadScheduler(Executors.newSingleThreadExecutor { r ->
        Thread(r, "belvanex-background").apply { isDaemon = true }
    })

    companion object {
        private val instance = SchedulerFactory()

        fun get(): SchedulerFactory = instance
    }
}
