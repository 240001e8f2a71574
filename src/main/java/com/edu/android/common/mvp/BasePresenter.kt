/*
 * attachView stores the view and builds the model through createModel, which returns null unless
 * overridden. If the view is a LifecycleOwner, this presenter is registered with its lifecycle, so
 * ON_DESTROY runs destroy. That clears the model's disposables, drops both references and
 * unregisters the presenter.
 */
package com.edu.android.common.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 每个Presenter内需要自己声明一个Model对象。而Model必须是DisposableContainer2的子类,它是一个disposable容器。调用createModel来创建。
 */
abstract class BasePresenter<V : MvpView, M : DisposableContainer2> : LifecycleObserver, ViewAttachable<V> {

    private var view: V? = null

    private var model: M? = null

    fun getModel() = model

    fun getView() = view

    open fun createModel(): M? = null

    override fun attachView(view: V) {
        this.view = view
        this.model = createModel()

        (this.view as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    open fun detach() {
        model?.clear()
        model = null
        view = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy(lifecycleOwner: LifecycleOwner) {
        detach()
        // Removing the observer keeps a later ON_DESTROY from the same owner from calling detach
        // again.
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
