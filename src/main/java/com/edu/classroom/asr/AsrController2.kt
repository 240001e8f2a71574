package com.edu.classroom.asr

import android.content.Context

/**
 * Controller contract: setCallback supplies the listener, and start and stop control the session.
 */
interface AsrController2 {
    fun setCallback(callback: AsrListener)
    fun start()
    fun stop()

    /** Sets the engine up for the room (once); release ends it. */
    fun init(context: Context)

    fun release()
}
