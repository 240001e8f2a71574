/*
 * Adapts share failures to an RxJava consumer: accept casts the item to Throwable, and onError
 * prints it and sends the listener the stored code, -1 and the throwable's text.
 */
package com.edu.android.daliketang.photosearch

import com.edu.android.daliketang.share.ShareListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

/**
 * Reports a failed share to [listener] with the given [code].
 */
internal class ErrorHandler<T>(
    private val listener: ShareListener, private val code: Int
) : Consumer<T> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun accept(t: T) {
        // An item that is not a Throwable makes this cast throw ClassCastException.
        onError(t as Throwable)
    }

    fun onError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 14514).isSupported) {
            return
        }

        e.printStackTrace()
        listener.onFail(code, -1, e.toString())
    }
}
