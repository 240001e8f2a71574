/*
 * Base fragment that builds its presenter by reflection from the fragment's own generic type
 * argument and attaches it to getModel() and itself. onAttach always makes a fresh presenter.
 * onCreateView makes one only when onDestroyView has cleared it, so a rebuilt view gets a newly
 * attached presenter. The same lifecycle pair also registers and unregisters an EventBus
 * subscriber that forwards events to onEvent. This happens only when observerableEvents gives a
 * non-empty list.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventBus
import com.android.ttcjpaysdk.base.eventbus.EventSubscriber
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.mvp.core.BasePresenter2
import com.android.ttcjpaysdk.base.mvp.core.MvpView
import com.android.ttcjpaysdk.base.mvp.core.RequestTracker
import java.lang.reflect.ParameterizedType

/**
 * 精简版mvp的Fragment
 */
abstract class MvpBaseFragment<P : BasePresenter2<out RequestTracker, out MvpView>> : BaseFragment(),
    MvpView {
    /**
     * Set in onAttach, set again in onCreateView when null, and cleared in onDestroyView after
     * detach.
     */
    private var mPresenter: P? = null

    override fun getContext(): Context? {
        return activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerEventBus()
        // Normally onAttach has already filled this; it is null only after onDestroyView, for
        // example when the view is rebuilt from the back stack.
        if (mPresenter == null) {
            mPresenter = initPresenter()
            mPresenter?.attach(getModel(), this@MvpBaseFragment)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Replaces whatever presenter is held with a new one attached to a fresh getModel()
        // result.
        mPresenter = initPresenter()
        mPresenter?.attach(getModel(), this@MvpBaseFragment)
    }

    /**
     * Passed to the presenter as its model on each attach; detaching the presenter cancels the
     * requests this model tracks.
     */
    protected abstract fun getModel(): RequestTracker?

    protected fun getPresenter(): P? {
        return mPresenter
    }

    /**
     * The presenter is detached and dropped along with the view. A new one is created in the
     * next onCreateView.
     */
    override fun onDestroyView() {
        mPresenter?.detach()
        mPresenter = null
        unRegisterEventBus()
        super.onDestroyView()
    }

    /**
     * Takes the first type argument of this class's direct generic superclass and builds it with
     * its no-arg constructor. For a subclass declared as MvpBaseFragment<SomePresenter>, that is
     * SomePresenter. Returns null when the direct superclass isn't parameterized or when building
     * it throws.
     */
    private fun <T> initPresenter(): T? {
        var mPresenter: T? = null
        try {
            val superClass = javaClass.genericSuperclass ?: return mPresenter
            if (superClass !is ParameterizedType) {
                return mPresenter
            }
            val args = superClass.actualTypeArguments
            val clazz = args[0] as Class<*>
            mPresenter = clazz.newInstance() as T
        } catch (e: Exception) {
            // 无法实例化presenter时返回null
        }

        return mPresenter
    }

    private fun registerEventBus() {
        // The subscriber is always built here, so mObserver is initialized before
        // unRegisterEventBus reads it, even when nothing gets registered.
        mObserver = object : EventSubscriber {
            override fun onEvent(event: BaseEvent) {
                this@MvpBaseFragment.onEvent(event)
            }

            override fun getSubscribedEvents(): Array<Class<out BaseEvent>> {
                return observerableEvents()!!
            }
        }
        val clazz = observerableEvents()
        // unRegisterEventBus repeats this same check, so observerableEvents must give the same
        // answer at view creation and view destruction for register and unregister to pair up.
        if (clazz != null && clazz.isNotEmpty()) {
            EventBus.register(mObserver)
        }
    }

    private fun unRegisterEventBus() {
        val clazz = observerableEvents()
        if (clazz != null && clazz.isNotEmpty()) {
            EventBus.unregister(mObserver)
        }
    }

    /**
     * Override to subscribe; null or an empty array means the fragment never registers with
     * EventBus.
     */
    open fun observerableEvents(): Array<Class<out BaseEvent>>? {
        return null
    }

    open fun onEvent(event: BaseEvent) {}

    private lateinit var mObserver: EventSubscriber
}
