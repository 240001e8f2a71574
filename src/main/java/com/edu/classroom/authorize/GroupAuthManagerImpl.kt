/*
 * Keeps one observable AuthState for group authorization, built from two fields delivered by
 * FsmLiveEventSource and from an NTP-timed countdown. Each non-null GroupAuthInfo runs two steps
 * in order. First, updateGroupAuthStatus merges the non-null values into the state. Then
 * updateTicker passes the ticker and the count shown before the update to startCountdown. The
 * countdown turns the ticker's end time into whole seconds left. When that differs enough from the
 * shown count, it runs an Rx interval that writes the remaining seconds into the same state every
 * second. All writes go through applyGroupAuthInfo, which posts to a MutableLiveData exposed
 * read-only.
 */
package com.edu.classroom.authorize

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.authorize.state.AuthState
import com.edu.classroom.authorize.state.AuthStateProvider
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.GroupAuth
import edu.drariza.common.GroupAuthInfo
import edu.drariza.common.GroupUserInfo
import edu.drariza.common.Ticker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.roundToInt

class GroupAuthManagerImpl @Inject constructor(
    groupStateManager: FsmLiveEventSource,
) : AuthStateProvider {

    /**
     * Handle of the running countdown, or null when none runs. It is disposed before a new
     * interval starts, so a replaced interval stops writing timeCount.
     */
    private var countdownDisposable: Disposable? = null

    private val groupAuthInfo = MutableLiveData<AuthState>()
    /**
     * Used until the LiveData holds a value. After the first post the LiveData holds this same
     * object, so later updates mutate it in place and post it again.
     */
    private val currentState = AuthState()
    private val groupAuthLiveData: LiveData<AuthState> = groupAuthInfo

    override fun getAuthStateLiveData(): LiveData<AuthState> {
        return groupAuthLiveData
    }

    init {
        groupStateManager.subscribe("GroupAuthManagerImpl",
            "group_auth_info", "user_info_list") { it: GroupAuthInfo?, u: List<GroupUserInfo>? ->
            it?.run {
                // Count shown before this update, or -1 if nothing has been posted yet. Against
                // -1, any positive remaining time differs by at least two, so the first live
                // ticker starts a countdown.
                val timeCount = groupAuthInfo.value?.timeCount ?: -1
                updateGroupAuthStatus(
                    this@GroupAuthManagerImpl,
                    ticker?.switch_ ?: false,
                    version,
                    group_auth,
                    cur_auth_round_index,
                    groupAuthInfo.value?.timeCount,
                    u
                )
                // Runs after the merge, using the count that was read before it.
                updateTicker(this@GroupAuthManagerImpl, ticker, timeCount)
            }
        }
    }

    private fun applyGroupAuthInfo(
        switchOn: Boolean? = null,
        version: Int? = null,
        groupAuth: GroupAuth? = null,
        roundIndex: Int? = null,
        timeCount: Int? = null,
        userInfoList: List<GroupUserInfo>? = null
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(switchOn, version, groupAuth, roundIndex, timeCount, userInfoList),
                this,
                patchRedirect,
                false,
                23133
            ).isSupported
        ) {
            return
        }
        // A null argument leaves its field untouched, so callers pass only what changed, as the
        // countdown does with timeCount alone.
        val info = groupAuthInfo.value ?: currentState
        switchOn?.let { info.switchOn = it }
        version?.let { info.version = it }
        groupAuth?.let { info.groupAuth = it }
        roundIndex?.let { info.roundIndex = it }
        timeCount?.let { info.timeCount = it }
        userInfoList?.let { info.userInfoList = it }
        // postValue allows calls from any thread. LiveData delivers on the main thread, and when
        // several posts arrive before delivery, observers see only the last one.
        groupAuthInfo.postValue(info)
    }

    private fun startCountdown(ticker: Ticker?, count: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(ticker, count),
                this,
                patchRedirect,
                false,
                23135
            ).isSupported
        ) {
            return
        }
        if (ticker?.switch_ == true) {
            // For example, begin_time_ms 10000 plus timeout_ms 30000 ends at 40000. At NTP time
            // 25400 that leaves 14.6 s, which rounds to 15.
            val endTime = ticker.begin_time_ms + ticker.timeout_ms
            val currentTime = NtpClock.now()
            val leftTime = ((endTime - currentTime) / 1000f).roundToInt()
            if (leftTime > 0) {
                scheduleCountdown(leftTime.toLong(), count)
            } else {
                // Ticker has expired: stops any countdown but keeps the last shown count.
                cancelCountdown(false)
            }
        } else {
            // Ticker is off or missing: stops the countdown and shows 0.
            cancelCountdown(true)
        }
    }

    private fun cancelCountdown(clearCount: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(clearCount),
                this,
                patchRedirect,
                false,
                23131
            ).isSupported
        ) {
            return
        }
        countdownDisposable?.dispose()
        countdownDisposable = null
        if (clearCount) {
            applyGroupAuthInfo(timeCount = 0)
        }
    }

    private fun scheduleCountdown(count: Long, oldCount: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(count, oldCount),
                this,
                patchRedirect,
                false,
                23136
            ).isSupported
        ) {
            return
        }
        // Restarts only when the remaining seconds drift two or more from the shown count. With 15
        // shown, 14 keeps the running countdown, while 10 restarts it at 10.
        if (abs(count - oldCount) >= 2) {
            cancelCountdown(false)
            // Emits 0 through count, the first value at once and then one per second, so time
            // below runs from count down to 0. Values are observed on the main thread.
            countdownDisposable = Observable.intervalRange(
                0,
                count + 1,
                0,
                1,
                TimeUnit.SECONDS
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    cancelCountdown(false)
                }
                .subscribe({
                    val time = (count - it).toInt()
                    applyGroupAuthInfo(timeCount = time)
                    if (time <= 0) {
                        cancelCountdown(false)
                    }
                }, { applyGroupAuthInfo(timeCount = -1) })
        }
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Static forwarder that PatchProxy checks with its static flag set before calling
         * startCountdown.
         */
        private fun updateTicker(groupAuthManagerImpl: GroupAuthManagerImpl, ticker: Ticker?, i: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(groupAuthManagerImpl, ticker, Integer.valueOf(i)),
                    null,
                    patchRedirect,
                    true,
                    23138
                ).isSupported
            ) {
                return
            }
            groupAuthManagerImpl.startCountdown(ticker, i)
        }

        private fun updateGroupAuthStatus(
            groupAuthManagerImpl: GroupAuthManagerImpl, bool: Boolean?, i: Int?, groupAuth: GroupAuth?,
            requestTokenRsp: Int?,
            num: Int?,
            users: List<GroupUserInfo>?
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(groupAuthManagerImpl, bool, i, groupAuth, requestTokenRsp, num, users),
                    null,
                    patchRedirect,
                    true,
                    23137
                ).isSupported
            ) {
                return
            }
            // Arguments are forwarded by position: bool becomes switchOn, i becomes version,
            // requestTokenRsp becomes roundIndex and num becomes timeCount.
            groupAuthManagerImpl.applyGroupAuthInfo(
                bool,
                i,
                groupAuth,
                requestTokenRsp,
                num,
                users
            )
        }
    }
}
