// Stand-in for the effect SDK's task manager (com.ss.android.ugc.effectmanager.common.task.TaskManager), outside code
// that can't be had: runs each task it is given on its executor (commit and submit are its two callers' names for
// the same step).
package com.ss.android.ugc.effectmanager.common.task

import java.util.concurrent.Executor

class TaskManager(private val executor: Executor) {
    fun commit(task: EffectTask) = executor.execute(task)

    fun submit(task: EffectTask) = executor.execute(task)
}
