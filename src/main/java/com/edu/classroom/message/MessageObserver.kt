/*
 * Receives each dispatched payload, which may be null after decoding.
 */
package com.edu.classroom.message

interface MessageObserver<T> {

    fun onMessage(message: T?)
}
