/*
 * One shared instance, typed Any so callers cast it to their own T, that subscribes upstream on io
 * and emits the success, empty or error on the main thread.
 */
package com.edu.android.common.rxjava

import io.reactivex.MaybeTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal val IoToMainMaybeTransformer: MaybeTransformer<Any, Any> =
    MaybeTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
