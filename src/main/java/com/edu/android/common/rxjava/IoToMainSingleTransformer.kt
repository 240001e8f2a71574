/*
 * One shared instance, typed Any so callers cast it to their own T, that subscribes upstream on io
 * and delivers the success or error on the main thread.
 */
package com.edu.android.common.rxjava

import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal val IoToMainSingleTransformer: SingleTransformer<Any, Any> =
    SingleTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
