/*
 * Abstract MVP base fragment for the counter screens, typed on a presenter, that adds a shareable
 * CounterStateCache field and requires every subclass to implement refreshData.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import com.android.ttcjpaysdk.base.mvp.core.BasePresenter2
import com.android.ttcjpaysdk.base.mvp.core.MvpView
import com.android.ttcjpaysdk.base.mvp.core.RequestTracker
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseFragment
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache

abstract class CommonFragment<P : BasePresenter2<out RequestTracker, out MvpView>> : MvpBaseFragment<P>() {

    var shareData: CounterStateCache? = null
    abstract fun refreshData()
}
