// Stand-in for the Jedi library's subscriber side (com.bytedance.jedi.arch), written from its callers: something with a
// lifecycle that subscribes to a JediViewModel's state (selectSubscribe: the selected property's values, handed to the
// receiver on the main thread, ended when the lifecycle is destroyed), the scope it belongs to, and the host-side
// errors and factories of the view model lookups.
package com.bytedance.jedi.arch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.bytedance.jedi.arch.internal.configWrapper
import com.bytedance.jedi.arch.internal.selectSubscribeInternal
import io.reactivex.disposables.Disposable
import kotlin.reflect.KProperty1

interface JediOwner

interface Subscribable<out RECEIVER : ArchMarker> {
    val lifecycleOwner: LifecycleOwner
    val subscriber: IdentitySubscriber
    val scope: JediOwner
    val stream: ReceiverHolder<RECEIVER>

    val isBound: Boolean
        get() = lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED

    fun isObserveOnMain(): Boolean = true

    fun <S : ViewState, A> selectSubscribe(
        viewModel: JediViewModel<S>,
        prop1: KProperty1<S, A>,
        config: StateConfig<SelectConfig<A>> = StateConfig(),
        subscriber: (RECEIVER, A) -> Unit
    ): Disposable = viewModel.selectSubscribeInternal(lifecycleOwner, prop1, configWrapper(config)) {
        stream.getReceiver()?.let { receiver -> subscriber(receiver, it) }
    }
}

class ViewModelNotCreatedException(message: String) : IllegalStateException(message)

interface FactoryProvider {
    val viewModelFactory: ViewModelProvider.Factory
}
