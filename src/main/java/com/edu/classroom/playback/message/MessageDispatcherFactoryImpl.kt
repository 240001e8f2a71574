/*
 * create() hands out whatever the injected Provider returns, so the dispatcher field must be
 * injected before create is called, or lateinit access throws.
 */
package com.edu.classroom.playback.message

import javax.inject.Inject
import javax.inject.Provider

class MessageDispatcherFactoryImpl @Inject constructor() : MessageDispatcherFactory {

    @Inject
    lateinit var dispatcher: Provider<MessageDispatcherImpl>

    override fun create(): MessageDispatcher = dispatcher.get()
}
