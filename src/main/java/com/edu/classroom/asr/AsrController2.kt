package com.edu.classroom.asr

/**
 * Controller contract: setCallback supplies the listener, and start and stop control the session.
 */
interface AsrController2 {
    fun setCallback(callback: AsrListener)
    fun start()
    fun stop()
}
