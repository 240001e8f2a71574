// Stand-in for the cashier SDK's (CJPay) typed request callback: the parsed answer, or the error code and message.
package com.android.ttcjpaysdk.base.network

interface NetworkCallback3<T> {
    fun onSuccess(`object`: T?)

    fun onFailure(errorCode: String?, errorInfo: String?)
}
