package com.edu.classroom.base.ui.utils

import android.content.Context
import androidx.annotation.StringRes
import com.edu.classroom.base.ui.UiConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class DoubleBackPressChecker(
    private val context: Context,
    @param:StringRes private val hint: Int,
    private val threshold: Long,
    private val action: () -> Unit
) {
    /**
     * Uses a 2000 ms threshold.
     */
    constructor(context: Context, @StringRes hint: Int, action: () -> Unit)
        : this(context, hint, 2000L, action)

    @Suppress("LateinitUsage")
    private lateinit var publish: PublishSubject<Unit>
    @Suppress("LateinitUsage")
    internal lateinit var disposable: Disposable

    fun onBackPressed() {
        // The hint toast and a new chain start only on the first press, or after the previous
        // chain has been disposed.
        if (!::disposable.isInitialized || disposable.isDisposed) {
            UiConfig.get().toast.showToast(context, hint)
            publish = PublishSubject.create()
            // The second press must come within threshold ms of the first, or the chain times out
            // and ends; two presses in time complete it and the action runs.
            disposable = publish.timeout(threshold, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .take(2)
                .last(Unit)
                .subscribe(Consumer { action() }, Consumer<Throwable> {
                    // errors are ignored
                })
        }
        // Every press, the first included, goes into the current chain. The action runs from that
        // chain's subscriber, and its errors are dropped.
        publish.onNext(Unit)
    }

    /** Drops a first press still waiting for its second, so the action no longer runs. */
    fun release() {
        if (::disposable.isInitialized) {
            disposable.dispose()
        }
    }
}
