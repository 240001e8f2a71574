/*
 * Keeps a registry from each event class's name to the subscribers that listed it in
 * getSubscribedEvents, and routes events to them. post queues one Runnable per subscriber on the
 * main looper, while dispatch calls onEvent at once on the caller's thread. Every public method
 * locks the object, and matching uses the exact class name, so subclass events don't reach
 * parent-class subscribers.
 */
package com.android.ttcjpaysdk.base.eventbus

import android.os.Handler
import android.os.Looper
import java.util.LinkedList

// 轻量级事件总线
// 支持订阅和取消订阅、发布事件(主线程)、分发事件
// 线程安全
object EventBus {
    /**
     * Lists are created on first register and stay in the map after unregister empties them.
     */
    private val listeners: HashMap<String, LinkedList<EventSubscriber>> = HashMap()
    private val handler: Handler = Handler(Looper.getMainLooper())

    @Synchronized
    fun register(subscriber: EventSubscriber?) {
        subscriber?.let {
            val subscribed: Array<out Class<out BaseEvent>>? = it.getSubscribedEvents()
            if (subscribed != null) {
                for (i: Int in subscribed!!.indices) {
                    var list: LinkedList<EventSubscriber>? = listeners[subscribed!!.get(i).name]
                    if (list == null) {
                        list = LinkedList()
                        listeners[subscribed!!.get(i).name] = list
                    }
                    // The contains check stops a repeated register from doubling delivery.
                    if (list != null && !list.contains(it)) {
                        list.add(it)
                    }
                }
            }
        }
    }

    @Synchronized
    fun unregister(subscriber: EventSubscriber?) {
        subscriber?.let {
            val subscribed: Array<out Class<out BaseEvent>>? = it.getSubscribedEvents()
            if (subscribed != null) {
                for (i: Int in subscribed!!.indices) {
                    val list: LinkedList<EventSubscriber>? = listeners[subscribed!!.get(i).name]
                    list?.removeLastOccurrence(it)
                }
            }
        }
    }

    @Synchronized
    fun post(event: BaseEvent) {
        val list: LinkedList<EventSubscriber>? = listeners[event.javaClass.name]
        list?.let {
            for (subscriber: EventSubscriber in list!!) {
                // The event is still delivered to a subscriber that unregisters before this
                // Runnable runs.
                handler.post(EventPoster(subscriber, event))
            }
        }
    }

    @Synchronized
    fun dispatch(event: BaseEvent) {
        val list: LinkedList<EventSubscriber>? = listeners[event.javaClass.name]
        list?.let {
            // The copy lets onEvent register or unregister without breaking the loop, and onEvent
            // runs with the lock held.
            for (subscriber: EventSubscriber in list!!.toList()) {
                subscriber.onEvent(event)
            }
        }
    }

    private class EventPoster(private val subscriber: EventSubscriber, private val event: BaseEvent) : Runnable {
        override fun run() {
            subscriber.onEvent(event)
        }
    }
}
