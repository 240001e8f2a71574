package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.SelectConfig
import com.bytedance.jedi.arch.StateConfig
import com.bytedance.jedi.arch.Subscribable
import com.bytedance.jedi.arch.ViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty1

internal fun <R> createConfig() = StateConfig<R>()

internal fun <R> Subscribable<*>.configWrapper(
    target: StateConfig<R>
): StateConfig<R> {
    // observeOnMain is taken from this subscribable only when replayLatest is false; a replaying
    // config keeps the value it already carries.
    if (!target.replayLatest) target.observeOnMain = isObserveOnMain()
    return target
}

internal fun <A, S : ViewState> JediViewModel<S>.selectSubscribeInternal(
    owner: LifecycleOwner?,
    prop1: KProperty1<S, A>,
    config: StateConfig<SelectConfig<A>>,
    subscriber: (A) -> Unit
): Disposable {
    // Each state emission is reduced to the prop1 value and wrapped in SelectConfig, observed on the
    // main thread with observeOnMain.
    val observable = stateObservable()
        .map {
            SelectConfig<A>(prop1.get(it))
        }.let { if (config.observeOnMain) it.observeOn(AndroidSchedulers.mainThread()) else it }
    // With uniqueOnly a value equal to the last one (by the config's comparer) is dropped; otherwise
    // every mapped emission is passed on.
    val upstream = if (config.uniqueOnly) {
        observable.distinctUntilChanged(config.comparer)
    } else {
        observable
    }
    return subscribeWithConfig(
        upstream,
        owner,
        config.force,
        config.scheduler
    ) {
        // The subscriber receives the unwrapped value, not the SelectConfig.
        subscriber(it.value)
    }
}
