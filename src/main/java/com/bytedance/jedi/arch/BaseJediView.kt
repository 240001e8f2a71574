/*
 * Adds default subscription helpers to a JediView. selectNonNullSubscribe goes through
 * selectSubscribe with the select type widened to nullable, then drops null values before calling
 * the subscriber. subscribeEvent builds on it and unwraps Event values, so both helpers share
 * selectSubscribe's config and receiver.
 */
package com.bytedance.jedi.arch

import android.os.Handler
import android.os.Looper
import kotlin.reflect.KProperty1

interface BaseJediView : JediView {
    fun <S : ViewState, A> selectNonNullSubscribe(
        viewModel: JediViewModel<S>,
        prop1: KProperty1<S, A?>,
        config: StateConfig<SelectConfig<A>>,
        subscriber: (BaseJediView, A) -> Unit
    ) {
        // The cast only widens the selected type to nullable, so selectSubscribe can deliver null
        // and the lambda can filter it.
        @Suppress("UNCHECKED_CAST")
        selectSubscribe(viewModel, prop1, config as StateConfig<SelectConfig<A?>>) { view, value ->
            if (value == null) {
                // Null values stop here, so the subscriber never receives one.
                return@selectSubscribe
            }
            try {
                subscriber(view as BaseJediView, value)
            } catch (e: Throwable) {
                // 在主线程重新抛出异常，同时继续向上抛出
                Handler(Looper.getMainLooper()).post { throw e }
                throw e
            }
        }
    }

    fun <S : ViewState, A> subscribeEvent(
        viewModel: JediViewModel<S>,
        prop1: KProperty1<S, Event<A>>,
        config: StateConfig<SelectConfig<Event<A>>> = StateConfig(),
        subscriber: (BaseJediView, A) -> Unit
    ) {
        // Null events are dropped first, and then event.subscribe decides whether the payload
        // reaches the subscriber.
        selectNonNullSubscribe(viewModel, prop1, config) { view, event ->
            event.subscribe {
                subscriber(view, it)
            }
        }
    }
}
