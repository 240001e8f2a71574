/*
 * One shared transformer that runs the Completable's subscription on the io scheduler and delivers
 * its completion or error on the Android main thread.
 */
package com.edu.android.common.rxjava

import io.reactivex.CompletableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal val IoToMainCompletableTransformer: CompletableTransformer =
    CompletableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
