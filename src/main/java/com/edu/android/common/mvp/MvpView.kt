package com.edu.android.common.mvp

import android.app.Activity
import android.content.Context

/**
 * 业务View Contract
 */
interface MvpView {
    /**
     * A Fragment's own getContext()/getActivity() implement these. Both are nullable (a detached
     * view has neither), so callers must handle null.
     */
    fun getContext(): Context?
    fun getActivity(): Activity?
    fun showLoading()
    fun dismissLoading()
    fun showToast(msg: String)
}
