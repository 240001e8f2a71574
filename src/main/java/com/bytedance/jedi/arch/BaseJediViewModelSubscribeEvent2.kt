/*
 * Unwraps an Event and hands its payload to the subscriber, with the stored view cast to
 * BaseJediView. Event.subscribe decides whether the call happens at all.
 */
package com.bytedance.jedi.arch

internal class BaseJediViewModelSubscribeEvent2(
    private val view: JediView,
    private val subscriber: (view: BaseJediView, value: Any) -> Unit
) : Function1<Event<Any>, Unit> {
    override fun invoke(it: Event<Any>) {
        it.subscribe {
            subscriber(
                view as BaseJediView,
                it
            )
        }
    }

}
