/*
 * Wraps a Work: start stores the listener and passes the node to work.run, and only a call to
 * finish notifies that listener.
 */
package com.edu.android.common.manager.dialog

class WorkNode private constructor(private val work: Work) {
    companion object {
        fun create(work: Work): WorkNode {
            return WorkNode(work)
        }
    }

    private var listener: WorkNodeFinishListener? = null

    fun start(listener: WorkNodeFinishListener?) {
        this.listener = listener
        work.run(this)
    }

    fun finish() {
        this.listener?.onFinished()
    }

    interface WorkNodeFinishListener {
        fun onFinished()
    }

}
