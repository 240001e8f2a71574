/*
 * Adapts a subscriber that takes a raw value to one that takes a ValueHolder, by unwrapping the
 * holder's value and passing it on together with the receiver.
 */
package com.bytedance.jedi.arch

internal class BaseJediViewHelper4(private val subscriber: (receiver: BaseJediView, value: Any?) -> Unit) :
    Function2<BaseJediView, ValueHolder<out Any>, Unit> {
    override fun invoke(receiver: BaseJediView, it: ValueHolder<out Any>) {
        subscriber(
            receiver,
            it.value
        )
    }
}
