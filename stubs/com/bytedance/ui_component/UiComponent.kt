// Stand-in for the recorder tools SDK's UI component layer (com.bytedance.ui_component), outside code that can't be
// had: a logic component with a view model made by its factory. The view model's lifecycle follows the component's;
// the component's onStart runs when its view model's state turns to shown, its onStop when it turns back to hidden.
package com.bytedance.ui_component

import androidx.lifecycle.Lifecycle
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.LogicScope
import com.bytedance.scene.group.GroupScene
import io.reactivex.disposables.Disposable

abstract class UiComponent<VM : LifecycleAwareViewModel<*>> : LogicComponent<LogicScope>(), LogicScope {

    override val scope: LogicScope
        get() = this

    protected abstract fun getParentScene(): GroupScene

    abstract fun getViewModelFactory(): () -> VM

    val viewModel: VM by lazy { getViewModelFactory().invoke() }

    private var shown = false
    private var visibility: Disposable? = null

    /** Called once the component is created. */
    open fun onCreate() {
    }

    /** Called when the view model's state turns to shown. */
    open fun onStart() {
    }

    /** Called when the view model's state turns from shown to hidden. */
    open fun onStop() {
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        onCreate()
        viewModel.moveTo(Lifecycle.Event.ON_CREATE)
        viewModel.observeVisibility()
        visibility = viewModel.stateObservable().subscribe { state ->
            val show = state.ui is UiComponentState.ShowState
            if (show != shown) {
                shown = show
                if (show) onStart() else onStop()
            }
        }
    }

    override fun dispatchStart() {
        super.dispatchStart()
        viewModel.moveTo(Lifecycle.Event.ON_START)
        viewModel.onStart()
    }

    override fun dispatchResume() {
        super.dispatchResume()
        viewModel.moveTo(Lifecycle.Event.ON_RESUME)
    }

    override fun dispatchPause() {
        viewModel.moveTo(Lifecycle.Event.ON_PAUSE)
        super.dispatchPause()
    }

    override fun dispatchStop() {
        viewModel.onStop()
        viewModel.moveTo(Lifecycle.Event.ON_STOP)
        super.dispatchStop()
    }

    override fun dispatchDestroy() {
        visibility?.dispose()
        viewModel.moveTo(Lifecycle.Event.ON_DESTROY)
        super.dispatchDestroy()
    }
}
