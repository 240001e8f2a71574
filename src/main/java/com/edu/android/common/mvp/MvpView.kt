package com.edu.android.common.mvp

import android.app.Activity
import android.content.Context

/**
 * 业务View Contract
 */
interface MvpView {
    /**
     * Nullable, so callers must handle a view with no context or activity.
     */
    val context: Context?
    val activity: Activity?
    fun showLoading()
    fun dismissLoading()
    fun showToast(msg: String)
}
