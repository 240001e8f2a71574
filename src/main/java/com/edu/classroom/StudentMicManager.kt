/*
 * Process-wide holder that creates one StudentLinkMicPresenter, registers it on a MicFsmManager
 * and starts that manager; release unregisters it, stops the manager and clears the singleton.
 */
package com.edu.classroom

import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.student.linkmic.StudentLinkMicPresenter

class StudentMicManager private constructor(
        private val micFsmManager: MicFsmManager,
        appLog: EventSink
) {

    private var studentController: StudentLinkMicPresenter? = null

    init {
        studentController = StudentLinkMicPresenter(appLog).also {
            micFsmManager.addCallback(it)
        }
        // start is called after addCallback, so the presenter is registered before the manager
        // starts.
        micFsmManager.start()
    }

    internal val micController: StudentLinkMicPresenter?
        get() = studentController

    fun release() {
        studentController?.let {
            micFsmManager.removeCallback(it)
        }
        studentController = null
        micFsmManager.stop()
        // Clearing instance lets a later getOrCreate build a new manager.
        instance = null
    }

    companion object {
        @Volatile
        private var instance: StudentMicManager? = null

        fun getInstance(): StudentMicManager? {
            return instance
        }

        fun setInstance(manager: StudentMicManager?) {
            instance = manager
        }

        fun getOrCreate(
                micFsmManager: MicFsmManager,
                appLog: EventSink
        ): StudentMicManager {
            // If an instance already exists, the micFsmManager and appLog passed here are ignored.
            if (getInstance() == null) {
                synchronized(StudentMicManager::class) {
                    // This second check inside the lock stops two racing threads from both
                    // constructing an instance.
                    if (getInstance() == null) {
                        setInstance(
                                StudentMicManager(micFsmManager, appLog))
                    }
                }
            }
            return getInstance()!!
        }
    }
}
