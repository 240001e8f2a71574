/*
 * Keeps the logged-in user's coin count in goldCount. Refresh requests go into refreshSubject,
 * which feeds a throttled stream that calls CoinCountRepository. The view model registers itself
 * as an account listener at construction. Login triggers a refresh; logout disposes the stream and
 * sets the count to -1. onCleared disposes the stream and unregisters the listener.
 */
package com.edu.android.daliketang.mine.viewmdoel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.mine.repository.CoinCountRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

class MyGoldCountViewModel @Inject constructor(
        private val repository: CoinCountRepository,
        private val accountDepend: AccountDepend
) : ViewModel(), AccountDepend.AccountListener, AnkoLogger {
    private val _goldCount = MutableLiveData<Int>()
    val goldCount: LiveData<Int> = _goldCount

    private val refreshSubject = PublishSubject.create<Unit>()
    private lateinit var disposable: Disposable

    init {
        accountDepend.registerAccountListener(this)
    }

    /**
     * Only acts when logged in. It recreates the subscription if none exists or the old one was
     * disposed, before emitting. PublishSubject drops values that arrive with no subscriber.
     */
    fun refreshMyGoldCount() {
        if (accountDepend.isLogin()) {
            if (::disposable.isInitialized) {
                if (disposable.isDisposed()) {
                    subscribeRefresh()
                }
            } else {
                subscribeRefresh()
            }
            refreshSubject.onNext(Unit)
        }
    }

    private fun subscribeRefresh() {
        disposable = refreshSubject
                .observeOn(Schedulers.io())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .switchMapSingle { repository.getCoinCount() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A failed result leaves the last count in place.
                    if (it.isSuccess) {
                        _goldCount.value = it.getOrNull()
                    }
                }
    }

    private fun unsubscribeGoldCount() {
        if (::disposable.isInitialized) {
            if (!disposable.isDisposed()) {
                disposable.dispose()
            }
        }
    }

    override fun onLogin() {
        info { "login" }
        refreshMyGoldCount()
    }

    override fun onLogout() {
        info { "logout" }
        unsubscribeGoldCount()
        // -1 marks the logged-out state for observers.
        _goldCount.value = -1
    }

    override fun onCleared() {
        super.onCleared()
        unsubscribeGoldCount()
        accountDepend.unRegisterAccountListener(this)
    }
}
