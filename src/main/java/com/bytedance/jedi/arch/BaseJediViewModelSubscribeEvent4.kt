/*
 * Passes each Event's payload to the subscriber through Event.subscribe, without any view
 * argument.
 */
package com.bytedance.jedi.arch

internal class BaseJediViewModelSubscribeEvent4(private val subscriber: (value: Any) -> Unit) :
    Function1<Event<Any>, Unit> {
    override fun invoke(it: Event<Any>) {
        it.subscribe {
            subscriber(
                it
            )
        }
    }


}
