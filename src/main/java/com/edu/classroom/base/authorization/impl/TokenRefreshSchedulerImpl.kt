/*
 * Runs token refresh requests through one current Task at a time, which each new refresh replaces.
 * A Task wraps tokenProvider.requestToken in an Rx Single that waits startDelay on the IO
 * dispatcher, retries failures using a RetryStrategy from the factory, wraps the result in a Token
 * and hands it to listeners on the main dispatcher. The task's state moves through PREPARING,
 * LOADING, WAITING between retries, and CLOSED, and the scheduler reads that state to decide
 * whether to start, skip or restart a refresh. Successes and failures are reported to
 * MonitorReporter with a numeric result code.
 */
package com.edu.classroom.base.authorization.impl

import androidx.core.os.bundleOf
import com.edu.classroom.base.authorization.ClassroomMockError
import com.edu.classroom.base.authorization.NetworkLibraryNotInitializedException
import com.edu.classroom.base.authorization.RetryStrategy
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.TokenProvider
import com.edu.classroom.base.authorization.TokenRefreshScheduler
import com.edu.classroom.base.authorization.TokenRefreshScheduler.RefreshTask
import com.edu.classroom.base.authorization.TokenRefreshScheduler.TokenRefreshListener
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class TokenRefreshSchedulerImpl(
    private val tokenProvider: TokenProvider,
    private val retryStrategyFactory: () -> RetryStrategy
) : TokenRefreshScheduler {

    /**
     * Holds only the latest task; doRefresh overwrites it without cancelling, so callers that may
     * replace a live task cancel it first.
     */
    private var task: RefreshTask? = null
    private val listeners: MutableSet<TokenRefreshListener> by lazy { mutableSetOf<TokenRefreshListener>() }
    /**
     * Starts as null, so the first report of true counts as the network coming back.
     */
    private var mNetworkStatus: Boolean? = null

    override fun scheduleRefresh(delay: Long) {
        // Only starts when nothing is pending; a task that is preparing, loading or waiting makes
        // this a no-op, and the given delay is dropped.
        if (task == null || task?.currentState() == RefreshTask.State.CLOSED) {
            doRefresh(delay)
        }
    }

    override fun refreshNow() {
        AuthorizationLog.i("doRefresh")
        task?.cancel()
        doRefresh(0)
    }

    override fun tryRefresh() {
        AuthorizationLog.i("tryRefresh:${task?.currentState() ?: "task is null, ready to create task"}")
        // PREPARING is not counted as refreshing, so a task still in its start delay is cancelled
        // and restarted with no delay.
        if (task?.isRefreshing() == true) {
            return
        }
        refreshNow()
    }

    override fun networkStatusChange(status: Boolean) {
        AuthorizationLog.i("network change $status $mNetworkStatus ${task?.currentState()}")
        // Refresh right away when the network comes back while a retry is waiting
        if (status && mNetworkStatus != true && task?.currentState() == RefreshTask.State.WAITING) {
            refreshNow()
        }
        mNetworkStatus = status
    }

    private fun doRefresh(delay: Long) {
        task = Task(delay).apply { start() }
    }

    private fun notifyNewToken(token: Token) {
        listeners.forEach { it.onNewToken(token) }
    }

    override fun addTokenRefreshListener(listener: TokenRefreshListener) {
        listeners.add(listener)
    }

    override fun removeTokenRefreshListener(listener: TokenRefreshListener) {
        listeners.remove(listener)
    }

    override fun reset() {
        task?.cancel()
        task = null
    }

    inner class Task(private val startDelay: Long) : RefreshTask {

        @Volatile
        private var state: RefreshTask.State = RefreshTask.State.INITIALIZED
        private var disposable: Disposable? = null

        override fun start() {
            state = RefreshTask.State.PREPARING
            // The strategy is created once per start, so its intervals run across all retries of
            // this task. doOnSubscribe sits before the retry, so each resubscription sets LOADING
            // again after WAITING.
            disposable = tokenProvider.requestToken()
                .doOnSubscribe { state = RefreshTask.State.LOADING }
                .retry(retryStrategyFactory.invoke())
                .delaySubscription(startDelay, TimeUnit.MILLISECONDS, Dispatchers.IO.asScheduler())
                .map { Token(it).apply {
                    // A token that fails to decode is still passed to listeners, and the success
                    // handler then reports 0 as well as this -3.
                    if (!isDecodeSuccess()) {
                        MonitorReporter.monitorDuration("classroom_authorization_service", JSONObject().put("request_token_result",-3), null)
                    }
                } }
                .observeOn(Dispatchers.Main.asScheduler())
                .doOnDispose {
                    // cancel sets CLOSED before disposing, so this mainly matters when the
                    // subscription is disposed some other way.
                    state = RefreshTask.State.CLOSED
                    AuthorizationLog.i("task has been disposed")
                }
                .subscribe({
                    MonitorReporter.monitorDuration("classroom_authorization_service", JSONObject().put("request_token_result",0), null)
                    AuthorizationLog.i("request_token", bundleOf("result" to (it?.token
                        ?: "null")))
                    state = RefreshTask.State.CLOSED
                    notifyNewToken(it)
                }, { e ->
                    state = RefreshTask.State.CLOSED
                    // Only errors that escape the retry reach here; the codes match the ones
                    // reported for each failed attempt in retry.
                    val result = when (e) {
                        is NetworkLibraryNotInitializedException -> -1
                        is ClassroomMockError -> -4
                        else -> -2
                    }
                    MonitorReporter.monitorDuration("classroom_authorization_service", JSONObject().put("request_token_result", result), null)
                    AuthorizationLog.i("request_token", bundleOf("result" to result))
                })
        }

        override fun cancel() {
            // Guards against repeated cancels, including those on a task that has already
            // finished, whose disposable need not be disposed again.
            if (state == RefreshTask.State.CLOSED) return
            state = RefreshTask.State.CLOSED
            AuthorizationLog.i("dispose request")
            disposable?.dispose()
        }

        override fun currentState(): RefreshTask.State = state

        /**
         * INITIALIZED and PREPARING return false, which lets tryRefresh replace a task still in
         * its start delay.
         */
        override fun isRefreshing(): Boolean = (state == RefreshTask.State.LOADING || state == RefreshTask.State.WAITING)

        override fun isClosed(): Boolean = state == RefreshTask.State.CLOSED


        // Reports every failure and resubscribes after the strategy's next interval
        private fun <T> Single<T>.retry(strategy: RetryStrategy): Single<T> = retryWhen { flowable ->
            flowable.flatMap { throwable ->
                state = RefreshTask.State.WAITING
                val result = when (throwable) {
                    is NetworkLibraryNotInitializedException -> -1
                    is ClassroomMockError -> -4
                    else -> -2
                }
                MonitorReporter.monitorDuration("classroom_authorization_service", JSONObject().put("request_token_result", result), null)
                AuthorizationLog.i("request_token", bundleOf("result" to result))
                // When the timer emits, retryWhen resubscribes to the upstream request; the error
                // itself is swallowed here.
                Flowable.timer(
                    strategy.nextRetryInterval(),
                    TimeUnit.MILLISECONDS,
                    Dispatchers.IO.asScheduler()
                )
            }
        }
    }
}
