/*
 * Receiver for speech engine events; AsrEngineImpl calls every method on the main thread.
 */
package com.edu.classroom.asr

interface AsrListener {
    fun onStart()
    fun onVolume(volume: Float)
    fun onError(errorCode: Int, errorMessage: String)
    fun onResult(result: String, isFinal: Boolean)
    fun onStop()
}
