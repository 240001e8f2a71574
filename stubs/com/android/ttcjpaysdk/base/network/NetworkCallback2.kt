// Stand-in for the cashier SDK's (CJPay) stream callback: the body of a fetched URL, or a failure.
package com.android.ttcjpaysdk.base.network

import java.io.InputStream

interface NetworkCallback2 {
    fun onStreamReceived(stream: InputStream?)

    fun onFailure()
}
