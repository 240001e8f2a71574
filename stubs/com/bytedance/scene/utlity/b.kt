// Stand-in for the Scene library's cancellation signal (com.bytedance.scene.utlity, obfuscated b), outside code that
// can't be had: a() cancels once and tells the listener set with setOnCancelListener (at once if already cancelled).
package com.bytedance.scene.utlity

class b {
    interface OnCancelListener {
        fun onCancel()
    }

    @Volatile
    var isCanceled = false
        private set
    private var listener: OnCancelListener? = null

    fun a() {
        val toTell = synchronized(this) {
            if (isCanceled) return
            isCanceled = true
            listener
        }
        toTell?.onCancel()
    }

    fun setOnCancelListener(listener: OnCancelListener?) {
        val now = synchronized(this) {
            this.listener = listener
            isCanceled
        }
        if (now) listener?.onCancel()
    }
}
