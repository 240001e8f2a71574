/*
 * Adapts a Single of BankeRewardFetchResponse to a nullable ResultCallback. On success the value
 * goes through deliverResponse to callback.onSuccess, and on failure the Throwable goes to
 * callback.onError. With a null callback both outcomes are dropped.
 */
package com.edu.android.daliketang.mycourse.reward.repository

import com.edu.android.daliketang.mycourse.reward.repository.model.BankeRewardFetchResponse
import com.edu.android.network.provider.ResultCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class FetchCallbackObserver(private val callback: ResultCallback<BankeRewardFetchResponse>?) : SingleObserver<BankeRewardFetchResponse> {
    /**
     * The Disposable is not stored, so this observer offers no way to cancel the request.
     */
    override fun onSubscribe(d: Disposable) {
        if (PatchProxy.proxy(arrayOf(d), this, changeQuickRedirect, false, 12175).isSupported) {
            return
        }
    }

    /**
     * This method has no PatchProxy check of its own; the check in deliverResponse applies
     * instead.
     */
    override fun onSuccess(t: BankeRewardFetchResponse) {
        deliverResponse(t)
    }

    fun deliverResponse(t: BankeRewardFetchResponse) {
        if (PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 12174).isSupported) {
            return
        }
        callback?.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 12176).isSupported) {
            return
        }
        callback?.onError(e)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
