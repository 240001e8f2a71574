/*
 * Single-method contract that runs with a possibly null WorkNode task.
 */
package com.edu.android.common.manager.dialog

interface Work {
    fun run(task: WorkNode?)
}
