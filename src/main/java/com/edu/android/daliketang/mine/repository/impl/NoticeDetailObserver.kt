/*
 * Adapts a Single of notice data to an optional ResultCallback: successful payloads and errors are
 * forwarded, and with a null callback everything is dropped.
 */
package com.edu.android.daliketang.mine.repository.impl

import com.edu.android.daliketang.mine.bean.NoticeDataList
import com.edu.android.network.provider.ResultCallback
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class NoticeDetailObserver(private val callback: ResultCallback<NoticeDataList>?) : SingleObserver<NoticeDataList>{

    override fun onSuccess(result: NoticeDataList) {
        // Only successful results are delivered; failed ones are ignored
        if (result.isSuccess()){
            callback?.onSuccess(result)
        }
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        // Errors pass through unfiltered, unlike onSuccess, which checks isSuccess first.
        callback?.onError(e)
    }
}
