/*
 * Hands runnables to one shared scheduler, created once when the object is first used.
 */
package belvanex.foundation.utils

import belvanex.foundation.concurrent.scheduler.SchedulerFactory

object BackgroundRunner {
    private val scheduler = SchedulerFactory.get().create()

    fun post(runnable: Runnable) {
        scheduler.schedule { runnable.run() }
    }
}
