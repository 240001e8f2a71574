/*
 * One shared instance, typed Any so callers cast it to their own T, that subscribes upstream on io
 * and delivers every item, completion and error on the main thread.
 */
package com.edu.android.common.rxjava

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal val IoToMainObservableTransformer: ObservableTransformer<Any, Any> =
    ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
