/*
 * Tears down the speech engine on the executor thread: it sends directive 2001, destroys the
 * handle, detaches the listener, then shuts down and clears the executor.
 */
package com.edu.classroom.asr

class EngineStopAction(private val owner: AsrEngineImpl) : () -> Unit {
    override fun invoke() {
        owner.engine?.sendDirective(owner.engineHandle, 2001, "")
        owner.engine?.destroyEngine(owner.engineHandle)
        owner.engine?.setListener(null)
        owner.shutdownExecutor()
    }
}
