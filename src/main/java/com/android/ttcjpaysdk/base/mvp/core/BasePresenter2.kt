/*
 * Holds a presenter's model and view, casting them to its type parameters on attach. On detach it
 * cancels the model's tracked requests and drops both references.
 */
package com.android.ttcjpaysdk.base.mvp.core

/**
 * 精简版mvp的Presenter，持有model和view
 */
open class BasePresenter2<M: RequestTracker, V: MvpView> {
    var model: M? = null
        private set
    var view: V? = null
        private set

    open fun attach(model: RequestTracker?, view: MvpView?) {
        if(model != null) {
            this.model = model as M
        }
        if(view != null) {
            this.view = view as V
        }
    }

    open fun detach() {
        model?.cancelAll()
        model = null
        view = null
    }
}
