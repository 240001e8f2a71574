/*
 * Exposes the message bus. The connection state returns null unless overridden.
 */
package com.edu.classroom.message

import androidx.lifecycle.LiveData

interface MessageProvider {

    fun getMessageBus(): MessageDispatcher

    fun getConnectedState(): LiveData<Boolean>? = null
}
