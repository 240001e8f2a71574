/*
 * Runs a subclass's execute step between start and end notifications sent to a lifecycle-aware
 * callback, which is looked up in the optional callback cache by the task key. cancel sets a
 * volatile flag that run checks, then posts onCancel to the background runner.
 */
package com.ss.ugc.effectplatform.task

import belvanex.foundation.task.ITask
import belvanex.foundation.utils.BackgroundRunner
import com.ss.ugc.effectplatform.callback.BaseQuizManager
import com.ss.ugc.effectplatform.callback.CallbackLifecycle

abstract class BaseTask(private var key: String?,
                        private val cache: BaseQuizManager? = null) : ITask {

    @Volatile
    private var canceled = false

    /**
     * A null key is reported as "0" to the task system.
     */
    override fun getKey() = key ?: "0"

    protected fun isCancelled() = canceled

    open fun onFinish() {

    }

    override fun run() {
        key?.let {
            val callback = cache?.getCallback(it)
            if (callback is CallbackLifecycle) {
                callback.onStart()
            }
        }
        // The flag is checked only once, after onStart, so a cancelled task sends onStart but no
        // onEnd, and a cancel during execute still lets onEnd fire.
        if (canceled) {
            return
        }
        execute()

        key?.let {
            val callback = cache?.getCallback(it)
            if (callback is CallbackLifecycle) {
                callback.onEnd()
            }
        }
    }

    override fun cancel() {
        canceled = true
        runOnExecutor {
            onCancel()
        }
    }


    protected fun runOnExecutor(block: () -> Unit) {
        BackgroundRunner.post(Runnable { block() })
    }

    protected abstract fun execute()
    protected abstract fun onCancel()
}
