/*
 * Contract for sending typed string messages, optionally with an auth callback.
 */
package com.edu.classroom

interface ClassroomMessenger {
    fun sendMessage(type: String, data: String)
    fun sendMessageWithCallback(type: String, data: String, callback: AuthResultCallback)
    fun release()
    companion object DEFAULT
}
