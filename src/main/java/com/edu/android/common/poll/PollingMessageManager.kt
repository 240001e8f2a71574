package com.edu.android.common.poll

import com.bytedance.common.utility.Logger
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.provider.PollingMessageFetcher
import com.edu.android.common.provider.PollingMessageResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Polls the server for the unread notice counts by notice type and tells the listeners when they
 * change. The main screen schedules a fetch on each resume and resets the counts when it goes.
 */
class PollingMessageManager private constructor() {

    interface MessageListener {
        fun onUnreadChanged(typeMap: HashMap<Int, Int>)
        fun onReset()
    }

    val listeners: MutableList<MessageListener> = CopyOnWriteArrayList()

    private val unreadCounts = HashMap<Int, Int>()

    private var pending: Disposable? = null

    fun getUnreadCount(type: Int): Int = unreadCounts[type] ?: 0

    /**
     * Fetches after the delay; a fetch still pending is replaced.
     */
    fun scheduleFetch(delayMs: Long) {
        pending?.dispose()
        pending = Single.timer(delayMs, TimeUnit.MILLISECONDS)
            .flatMap {
                ApiServiceHolder.getInstance().getService(PollingMessageFetcher::class.java)
                    .pollingMessage(NOTICE_TYPES)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResponse(it) }, { Logger.d(TAG, "polling failed: $it") })
    }

    fun reset() {
        pending?.dispose()
        pending = null
        unreadCounts.clear()
        listeners.forEach { it.onReset() }
    }

    private fun onResponse(response: PollingMessageResponse) {
        val counts = HashMap<Int, Int>()
        response.noticeList?.forEach { counts[it.noticeType] = it.unreadCount }
        if (counts == unreadCounts) return
        unreadCounts.clear()
        unreadCounts.putAll(counts)
        notifyListeners()
    }

    private fun notifyListeners() {
        listeners.forEach { it.onUnreadChanged(HashMap(unreadCounts)) }
    }

    companion object {
        private const val TAG = "PollingMessageManager"

        /** The site letters' notice type, whose count the mine tab's badge shows. */
        private val NOTICE_TYPES = arrayOf(20000)

        @JvmField
        val instance = PollingMessageManager()
    }
}
