/*
 * Contract for attaching an MvpView of type V; BasePresenter implements it.
 */
package com.edu.android.common.mvp

interface ViewAttachable<V : MvpView> {
    fun attachView(view: V)
}
