/*
 * Carries click events: post sends each one from a bus-scope coroutine into a conflated broadcast
 * channel, asChannel opens type-filtered subscriptions, and the lazy subject relays every event to
 * RxJava observers.
 */
package com.ss.android.ugc.tools.mob.bus

import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
@ObsoleteCoroutinesApi
object MobBus {
	/**
	 * Conflated, so a slow subscriber sees only the newest event, and a fresh subscription starts
	 * with the latest one sent.
	 */
	val channel: BroadcastChannel<in IMobClickEvent> = ConflatedBroadcastChannel()
	private val scope by lazy { getScope() }

	// Opens a new subscription that only delivers the elements of type T.
	inline fun <reified T> asChannel(): ReceiveChannel<T> =
		channel.openSubscription().consumeAsFlow().filterIsInstance<T>()
			.produceIn(GlobalScope)

	fun post(o: IMobClickEvent) {
		scope.launch {
			channel.send(o)
		}
	}

	/**
	 * Observers get events only after first access launches the relay loop.
	 */
	val subject: PublishSubject<IMobClickEvent> by lazy {
		PublishSubject.create<IMobClickEvent>().also {
			scope.launch {
				val events = asChannel<IMobClickEvent>()
				while (true) {
					it.onNext(events.receive())
				}
			}
		}
	}
	
}
