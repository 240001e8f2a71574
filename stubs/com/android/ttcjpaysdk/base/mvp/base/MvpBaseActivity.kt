// Stand-in for the cashier SDK's (CJPay) MVP activity base, written from its subclass and after the tree's
// MvpBaseFragment: it shows the layout, binds the views, builds the presenter (the first type argument, through
// its no-arg constructor) with the page's model and itself as the view, subscribes the page to its events, then
// loads the data; the presenter is detached and the events dropped when it is destroyed.
package com.android.ttcjpaysdk.base.mvp.base

import android.app.Activity
import android.os.Bundle
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventBus
import com.android.ttcjpaysdk.base.eventbus.EventSubscriber
import com.android.ttcjpaysdk.base.mvp.core.BasePresenter2
import com.android.ttcjpaysdk.base.mvp.core.MvpView
import com.android.ttcjpaysdk.base.mvp.core.RequestTracker
import java.lang.reflect.ParameterizedType

abstract class MvpBaseActivity<P : BasePresenter2<out RequestTracker, out MvpView>> : Activity(), MvpView {
    var presenter: P? = null
        private set

    private val subscriber = object : EventSubscriber {
        override fun onEvent(event: BaseEvent) {
            this@MvpBaseActivity.onEvent(event)
        }

        override fun getSubscribedEvents(): Array<Class<out BaseEvent>> = getEventClasses() ?: arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
        @Suppress("UNCHECKED_CAST")
        presenter = try {
            ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>).newInstance() as P
        } catch (e: Exception) {
            null
        }
        presenter?.attach(createPresenter(), this)
        if (!getEventClasses().isNullOrEmpty()) {
            EventBus.register(subscriber)
        }
        onLoadData()
    }

    override fun onDestroy() {
        presenter?.detach()
        if (!getEventClasses().isNullOrEmpty()) {
            EventBus.unregister(subscriber)
        }
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    /** The page's model, which the presenter asks. */
    abstract fun createPresenter(): RequestTracker?

    open fun getEventClasses(): Array<Class<out BaseEvent>>? = null

    open fun onEvent(event: BaseEvent) {}

    open fun onLoadData() {}
}
