/*
 * Holds the current authorization token, loads it from a cache at startup and drives a refresh
 * scheduler to renew it before it expires. Assigning the token property runs onTokenUpdate, which
 * publishes valid tokens on tokenObservable, saves them to the cache and schedules the next
 * refresh; the scheduler hands new tokens back through onNewToken, closing the loop. The init
 * block, updateToken and invalidToken first check the room settings switch, so with it off no
 * cache read, refresh or clearing happens there. Instances come only from Builder, which supplies
 * a default cache and retry strategy.
 */
package com.edu.classroom.base.authorization.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.authorization.RetryStrategy
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.TokenCache
import com.edu.classroom.base.authorization.TokenProvider
import com.edu.classroom.base.authorization.TokenRefreshScheduler
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.subscribeMaybe
import com.edu.classroom.base.settings.CoreSettingsManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates

internal class AuthorizationManagerImpl private constructor(builder: AuthorizationManagerImpl.Builder) : AuthorizationManager, TokenRefreshScheduler.TokenRefreshListener {

    /**
     * Every assignment, null included, runs onTokenUpdate, so writing this field also touches the
     * cache and the scheduler.
     */
    private var token: Token? by Delegates.observable(null as Token?) { _, _, newValue ->
        onTokenUpdate(newValue)
    }
    private val tokenCache: TokenCache
    private val tokenRefreshScheduler: TokenRefreshScheduler
    override val tokenObservable: PublishSubject<Token> = PublishSubject.create()
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        AuthorizationLog.i("manager_init")
        tokenCache = builder.tokenCache
        tokenRefreshScheduler = TokenRefreshSchedulerImpl(builder.tokenProvider, builder.retryStrategyFactory)
        // Registered before the cache read so that any refresh started below reports back through
        // onNewToken.
        tokenRefreshScheduler.addTokenRefreshListener(this)
        if (CoreSettingsManager.getSettings().roomSettings()!!.authorizationSwitcher) {
            AuthorizationLog.i("switcher_open")
            // A cached token that fails isValid is filtered out, so the Maybe completes empty and
            // onComplete asks for a non-forced refresh, as an error does.
            tokenCache.getToken().filter {
                AuthorizationLog.i("get_token_from_tokenCache:$it")
                it.isValid()
            }.subscribeMaybe(disposables,
                    onSuccess = {
                        AuthorizationLog.i("get_token_from_tokenCache_success")
                        this.token = it
                    },
                    onError = {
                        AuthorizationLog.i("get_token_from_tokenCache_error")
                        updateToken(false)
                    }, onComplete = {
                AuthorizationLog.i("get_token_from_tokenCache_invalid")
                updateToken(false)

            })
            // 网络变化后重试
            ClassroomConfig2.get().context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action
                            || "android.net.wifi.WIFI_STATE_CHANGED" == intent.action
                            || "android.net.wifi.STATE_CHANGE" == intent.action) {
                        // Any type other than NONE counts as connected, and the scheduler is told
                        // only that connectivity flag.
                        val networkType = NetworkUtils.e(context)
                        AuthorizationLog.i("network_status_change $networkType")
                        tokenRefreshScheduler.networkStatusChange(networkType != NetworkUtils.NetworkType.NONE)
                    }
                }
            }, IntentFilter().apply {
                addAction("android.net.conn.CONNECTIVITY_CHANGE")
            })
        } else {
            AuthorizationLog.i("switcher_close")
        }
    }

    override fun token(): Token? {
        return token
    }

    /**
     * With force the scheduler refreshes at once through refreshNow; otherwise it goes through
     * tryRefresh.
     */
    override fun updateToken(force: Boolean) {
        if (CoreSettingsManager.getSettings().roomSettings()!!.authorizationSwitcher) {
            AuthorizationLog.i("update_token:force:$force")
            if (force) {
                tokenRefreshScheduler.refreshNow()
            } else {
                tokenRefreshScheduler.tryRefresh()
            }
        }
    }

    override fun invalidToken() {
        if (CoreSettingsManager.getSettings().roomSettings()!!.authorizationSwitcher) {
            AuthorizationLog.i("invalid_token")
            // Setting null already clears the cache through onTokenUpdate; the scheduler is then
            // reset before the cache is cleared once more.
            token = null
            tokenRefreshScheduler.reset()
            tokenCache.clear()
        }
    }

    private fun onTokenUpdate(token: Token?) {
        if (token == null) {
            AuthorizationLog.i("update_token_to_null")
            tokenCache.clear()
        } else if (token.isValid()) {
            AuthorizationLog.i("update_token_to_valid")
            tokenObservable.onNext(token)
            tokenCache.saveToken(token)
            scheduleRefreshToken(token)
        } else {
            AuthorizationLog.i("update_token_to_invalid")
            // An expired or otherwise invalid token is not published or saved; a refresh is
            // scheduled with a fixed delay of 1000 instead.
            tokenRefreshScheduler.scheduleRefresh(1000)
        }
    }

    override fun onNewToken(token: Token) {
        this.token = token
    }

    private fun scheduleRefreshToken(token: Token) {
        // Aims to refresh when a tenth of the token's lifetime remains, with expire time and
        // duration scaled by 1000. Example: expire time 10000 and duration 3600 give 3600 / 10 =
        // 360, so the target is 9640000 minus NtpClock.now(). Integer division drops remainders,
        // so a duration under 10 leaves no margin.
        var refreshTime = token.getExpireTime() * 1000 - token.getDuration() / 10 * 1000 - NtpClock.now()
        // 刷新时间已过则立即刷新
        refreshTime = if (refreshTime < 0) 0 else refreshTime
        AuthorizationLog.i("schedule_next_refresh:$refreshTime")
        tokenRefreshScheduler.scheduleRefresh(refreshTime)
    }

    class Builder {

        internal lateinit var tokenCache: TokenCache
        internal lateinit var tokenProvider: TokenProvider
        internal lateinit var retryStrategyFactory: () -> RetryStrategy

        fun setTokenCache(cache: TokenCache): Builder {
            tokenCache = cache
            return this
        }

        fun setTokenProvider(provider: TokenProvider): Builder {
            tokenProvider = provider
            return this
        }

        fun setRetryStrategyFactory(strategyFactory: (() -> RetryStrategy)): Builder {
            retryStrategyFactory = strategyFactory
            return this
        }

        /**
         * Only the cache and the retry strategy get defaults; tokenProvider must be set, or
         * reading it in init throws UninitializedPropertyAccessException.
         */
        fun build(): AuthorizationManagerImpl {
            if (!::tokenCache.isInitialized) {
                tokenCache = TokenCacheImpl()
            }
            if (!::retryStrategyFactory.isInitialized) {
                // A factory rather than one instance, so each call yields a fresh
                // IndexRetryStrategy.
                retryStrategyFactory = { IndexRetryStrategy(16) }
            }
            return AuthorizationManagerImpl(this)
        }
    }
}
