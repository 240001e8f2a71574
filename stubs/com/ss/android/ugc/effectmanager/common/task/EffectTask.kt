// Stand-in for the effect SDK's task base (com.ss.android.ugc.effectmanager.common.task.EffectTask), outside code that
// can't be had: one request's work, which the task manager runs on its executor; the task hands its result to the
// repository that started it as a message (what, result) on the handler it was given.
package com.ss.android.ugc.effectmanager.common.task

import android.os.Handler

abstract class EffectTask(private val handler: Handler?, val taskID: String) : Runnable {
    protected fun send(what: Int, result: Any) {
        handler?.let { it.sendMessage(it.obtainMessage(what, result)) }
    }

    override fun run() {
        try {
            execute()
        } catch (e: Exception) {
            fail(TaskError(e))
        }
    }

    /** Does the work and sends its result. */
    protected abstract fun execute()

    /** Sends the failed result when the work threw. */
    protected abstract fun fail(error: TaskError)
}
