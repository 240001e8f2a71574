/*
 * Declares operations to schedule a refresh after a delay, react to a network-status flag, trigger
 * or reset refreshing, and register listeners that receive each new Token, plus a nested
 * RefreshTask contract.
 */
package com.edu.classroom.base.authorization

interface TokenRefreshScheduler {

    fun scheduleRefresh(delay: Long)

    fun networkStatusChange(status: Boolean)

    fun tryRefresh()

    fun refreshNow()

    fun reset()

    fun addTokenRefreshListener(listener: TokenRefreshListener)

    fun removeTokenRefreshListener(listener: TokenRefreshListener)

    interface TokenRefreshListener {
        fun onNewToken(token: Token)
    }

    interface RefreshTask {

        /**
         * These are the lifecycle values that currentState can report for a refresh task.
         */
        enum class State {
            INITIALIZED, PREPARING, WAITING, LOADING, CLOSED
        }

        fun currentState(): State

        fun isRefreshing(): Boolean

        fun isClosed(): Boolean

        fun start()

        fun cancel()

    }
}
