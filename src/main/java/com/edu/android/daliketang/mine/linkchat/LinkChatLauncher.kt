/*
 * Requests the chat URL from LinkChatApiService and passes it, with the path "//browser/webview"
 * and fixed extras, to h.a, optionally covering the wait with a LoadingDialog. requestLinkChatUrl
 * creates and shows the dialog first, then subscribes a LinkChatObserver that gets the result on
 * the main thread. Both callbacks check the Context first. A destroyed or finishing Activity only
 * drops the dialog reference. Otherwise they dismiss the dialog and then route the URL on success,
 * or hand the context and a fixed message to n.a on error.
 */
package com.edu.android.daliketang.mine.linkchat

import android.app.Activity
import android.content.Context

import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.utils.external.UrlUtils
import com.edu.android.widget.LoadingDialog

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object LinkChatLauncher {

    /**
     * One field shared by every call; it is set only when showLoading is true, and a later call
     * replaces any earlier reference.
     */
    private var loadingDialog: LoadingDialog? = null

    // Fetches the customer-service chat URL and opens it in the in-app web view
    fun requestLinkChatUrl(context: Context, showLoading: Boolean) {
        if (showLoading) {
            loadingDialog = LoadingDialog(context)
            loadingDialog?.show()
        }

        // The request runs on the io scheduler, and observeOn moves onSuccess and onError to the
        // main thread, where the dialog is dismissed and the next screen is started.
        ApiServiceHolder.getInstance().getService(LinkChatApiService::class.java).getLinkChatUrlData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                LinkChatObserver(context, showLoading)
            )
    }


    /**
     * Gets the same showLoading flag as its call, so it touches the shared dialog only when that
     * call created one.
     */
    class LinkChatObserver(private val context: Context, private val showLoading: Boolean) : SingleObserver<MeV1GetLinkchatUrlResponse>{

        override fun onSubscribe(disposable: Disposable) {
        }

        override fun onSuccess(response: MeV1GetLinkchatUrlResponse) {
            openBrowser(response)
        }

        override fun onError(throwable: Throwable) {
            // Any exception thrown while reporting the error is caught and dropped, so nothing
            // reaches RxJava from here.
            try {
                // Nothing to show once the hosting activity is gone
                if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                    if (showLoading) {
                        loadingDialog = null
                    }
                    return
                }
                if (showLoading) {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }
                n.a(context, "网络请求失败，请重试")
            } catch (e: Exception) {
            }
        }

        /**
         * Called only from onSuccess, so it runs on the main thread behind the same live-context
         * check as onError.
         */
        fun openBrowser(response: MeV1GetLinkchatUrlResponse) {
            try {
                // Nothing to open once the hosting activity is gone
                if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                    if (showLoading) {
                        loadingDialog = null
                    }
                    return
                }
                if (showLoading) {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }
                // The URL goes through UrlUtils.encode before it is set as the url extra;
                // has_keyboard, enter_from and title are the same on every call.
                h.a(context, "//browser/webview")
                    .a("url", UrlUtils.encode(response.linkChatUrl))
                    .a("has_keyboard", true)
                    .a("enter_from", "customer_service")
                    .a("title", "豆豆狐")
                    .a()

            } catch (e: Exception) {
            }
        }
    }
}
