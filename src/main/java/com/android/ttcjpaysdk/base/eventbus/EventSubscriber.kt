/*
 * EventBus files subscribers under getSubscribedEvents and delivers through onEvent.
 */
package com.android.ttcjpaysdk.base.eventbus

interface EventSubscriber {
    fun getSubscribedEvents(): Array<out Class<out BaseEvent>>
    fun onEvent(event: BaseEvent)
}
