/*
 * Turns any LifecycleOwner into a BaseJediView. getLifecycle delegates to the wrapped owner, so
 * anything observing this adapter's lifecycle follows that owner. Every other member just forwards
 * to the interface defaults. Through IdentitySubscriber, those defaults resolve scope, stream,
 * lifecycleOwner and subscriber to the adapter itself.
 */
package com.bytedance.jedi.arch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty1

/**
 * 以 [owner] 的生命周期实现的 [BaseJediView]
 */
internal class BaseJediViewModelGetStateAdapter(private val owner: LifecycleOwner) : BaseJediView {
    override fun <S : ViewState, A> selectNonNullSubscribe(
        viewModel: JediViewModel<S>,
        prop1: KProperty1<S, A?>,
        config: StateConfig<SelectConfig<A>>,
        subscriber: (BaseJediView, A) -> Unit
    ) {
        super.selectNonNullSubscribe(viewModel, prop1, config, subscriber)
    }

    /**
     * Resolves to IdentitySubscriber's default getter, which returns this adapter.
     */
    override val subscriber: IdentitySubscriber
        get() = super.subscriber

    override fun <S : ViewState, A> selectSubscribe(
        viewModel: JediViewModel<S>,
        prop1: KProperty1<S, A>,
        config: StateConfig<SelectConfig<A>>,
        subscriber: (IdentitySubscriber, A) -> Unit
    ): Disposable = super.selectSubscribe(viewModel, prop1, config, subscriber)

    override fun <S : ViewState, A> subscribeEvent(
        viewModel: JediViewModel<S>,
        prop1: KProperty1<S, Event<A>>,
        config: StateConfig<SelectConfig<Event<A>>>,
        subscriber: (BaseJediView, A) -> Unit
    ) {
        super.subscribeEvent(viewModel, prop1, config, subscriber)
    }

    /**
     * This is the adapter itself, not owner, but its lifecycle is still owner's, through
     * getLifecycle.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = super.lifecycleOwner
    /**
     * Like stream, this resolves to the adapter itself through IdentitySubscriber's defaults.
     */
    override val scope: JediOwner
        get() = super.scope
    /**
     * The receiver of this adapter's subscriptions is its subscriber, by default the adapter itself.
     */
    override fun getReceiver(): IdentitySubscriber = subscriber
    override val stream: ReceiverHolder<IdentitySubscriber>
        get() = super.stream
    override val isBound: Boolean
        get() = super.isBound
    /**
     * Returning owner.lifecycle is this class's only behaviour of its own, and every lifecycle
     * observer added through the adapter lands on the wrapped owner.
     */
    override fun getLifecycle(): Lifecycle = owner.lifecycle
}
