// Stand-in for the effect platform's cross-platform foundation executors (belvanex.foundation.concurrent.executor),
// outside code that can't be had: where the platform runs its tasks; the default one is a pool of daemon threads.
package belvanex.foundation.concurrent.executor

import java.util.concurrent.Executors

interface ExecutorService {
    fun execute(task: Runnable)
}

class DefaultExecutorService : ExecutorService {
    private val pool = Executors.newCachedThreadPool { Thread(it, "effect-platform").apply { isDaemon = true } }

    override fun execute(task: Runnable) = pool.execute(task)
}
