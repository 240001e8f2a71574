/*
 * Runs a ten-step settle countdown for a group PK and exposes its data through LiveData. Each
 * value that the manager's round-id listener reports, registered in init, is posted to
 * userIdLiveData, and setUserId forwards a like to the manager. startRefreshGroupSettle runs on a
 * main-thread scope: each step requests the settle result, publishes any successful response,
 * waits one second, then publishes the remaining count. onCleared cancels the scope, which stops a
 * running countdown.
 */
package com.edu.classroom.pk.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.TrioPkSettleManager
import edu.drariza.common.ErrNo
import edu.drariza.pk.GetMiniGroupSettleResultResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class TrioPkSettleViewModel @Inject constructor(
    private val pkSettleManager: TrioPkSettleManager
) : DisposableViewModel(), CoroutineScope {

    /**
     * MainScope runs on the main dispatcher, so the LiveData value assignments inside launch
     * happen on the main thread.
     */
    private val coroutineScope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val countdownSeconds = 10
    private val userIdSource = MutableLiveData<String>()
    val userIdLiveData: LiveData<String> = userIdSource
    private val countdownSource = MutableLiveData<Int>()
    val countdownLiveData: LiveData<Int> = countdownSource
    private val settleResultSource = MutableLiveData<GetMiniGroupSettleResultResponse>()
    val settleResultLiveData: LiveData<GetMiniGroupSettleResultResponse> = settleResultSource

    init {
        pkSettleManager.setRoundIdListener {
            userIdSource.value = it
        }
    }

    fun setUserId(userId: String) {
        pkSettleManager.submitLike(userId)
    }

    // Requests the settle result once per second and publishes the remaining countdown.
    fun startRefreshGroupSettle() {
        launch {
            repeat(countdownSeconds) { count ->
                pkSettleManager.getMiniGroupSettle { result ->
                    if (result.err_no != ErrNo.SUCCESS) {
                        PkLogger.i("TrioPkSettleViewModel getMiniGroupSettle failed, error tips : ${result.err_tips}")
                    } else {
                        settleResultSource.value = result
                    }
                }
                delay(1000)
                // With count running 0..9 this publishes 10 down to 1, each one second later; 0 is
                // never published.
                countdownSource.value = (countdownSeconds - count)
            }
        }
    }

    override fun onCleared() {
        // Cancelling the scope stops the repeat loop at its next delay.
        coroutineScope.cancel()
        super.onCleared()
    }
}
