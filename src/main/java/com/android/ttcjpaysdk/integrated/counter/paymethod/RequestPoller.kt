/*
 * Runs a poll callback with a fixed delay between runs, up to a maximum count. The thread made in
 * the constructor runs one pass of run when started. Later passes come from scheduleNext, which
 * clears the done flag and posts this runnable again after timeSpan milliseconds on a Handler for
 * the current thread.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.annotation.SuppressLint
import android.os.Handler
import org.json.JSONException
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.Throws

/**
 * 轮询请求工具
 */
class RequestPoller(private val timeSpan: Int, private var maxRequestCount: Int) : Runnable {
    private var requestCount = 0
    @Volatile
    private var requestDone: Boolean = false
    private var callback: PollCallback? = null
    private var thread: Thread? = null
    private val running = AtomicBoolean(true)

    interface PollCallback {
        @Throws(JSONException::class)
        fun onPoll(params: Map<String, String>?)
    }

    init {
        this.thread = Thread(this);
        this.running.set(true)
    }

    fun getRequestCount(): Int = requestCount

    fun setRequestDone(done: Boolean) {
        requestDone = done
    }

    fun setCallback(callback: PollCallback?) {
        this.callback = callback
    }

    override fun run() {
        // A maxRequestCount of -1 means no limit. With 3, the fourth pass finds the count already
        // at 3 and does nothing.
        if (running.get() && (requestCount < maxRequestCount || maxRequestCount == -1) && !requestDone) {
            this.requestCount++
            dispatchRequest()
        }
    }

    fun start() {
        running.set(true)
        if (thread?.isAlive ?: false) return
        thread?.start()
    }

    fun stop() {
        running.set(false)
        thread = null
    }

    private fun dispatchRequest() {
        try {
            callback?.onPoll(HashMap())
            // Done is set only when onPoll returns normally. A thrown exception is printed and
            // leaves it false.
            requestDone = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CJPostDelayLeakDetector")
    fun scheduleNext() {
        requestDone = false
        Handler().postDelayed(this, timeSpan.toLong())
    }

    fun isMaxReached(): Boolean = maxRequestCount != -1 && requestCount >= maxRequestCount
}
