/*
 * Collects cancelable requests so they can all be cancelled together and then forgotten; null
 * requests are ignored.
 */
package com.android.ttcjpaysdk.base.mvp.core

import com.android.ttcjpaysdk.base.network.Cancelable

open class RequestTracker {
    private val requests: ArrayList<Cancelable> = arrayListOf()

    public fun addRequest(request: Cancelable?) {
        if(request != null) {
            requests.add(request)
        }
    }

    public fun cancelAll() {
        requests.forEach {
            it.cancel()
        }
        requests.clear()
    }

}
