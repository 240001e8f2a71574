/*
 * Counts down the cashier's remaining time in seconds, starting from left_time_s in
 * CounterStateCache. A background thread posts one message per second to CountdownHandler, which
 * formats the seconds as mm:ss for callback.onTick. When the count reaches zero, onFinished resets
 * the state, shows a dialog unless the pay result has code 0, and posts a ShowEvent. pause stops
 * the thread and records the wall-clock time. resume subtracts the elapsed whole seconds from the
 * last posted value and restarts the thread. leftTime, savedLeftTime, running and thread are
 * shared between the counting thread and the calling thread.
 */
package com.android.ttcjpaysdk.integrated.counter.countdown

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View

import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.eventbus.EventBus
import com.android.ttcjpaysdk.base.framework.event.ShowEvent
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialogUtils
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

internal class CountdownManager(val context: Context) {
    var callback: Callback? = null
    /**
     * Number of seconds the next counting thread starts from.
     */
    private var leftTime: Long = 0L
    /**
     * -1 means no countdown has run yet; start only launches a thread in that state, so after the
     * first tick only resume can restart counting.
     */
    private var savedLeftTime = -1L
    /**
     * Wall-clock milliseconds at pause; 0 tells resume there is nothing to continue.
     */
    private var pauseTime = 0L
    @Volatile
    private var thread: Thread? = null
    private var handler: CountdownHandler? = null
    private val running = AtomicBoolean(false)
    @Volatile
    private var stopped = false
    private var dialog: CJPayCommonDialog? = null

    fun start() {
        if (CounterStateCache.counterInfo != null && CounterStateCache.counterInfo.data.cashdesk_show_conf != null && CounterStateCache.counterInfo.data.cashdesk_show_conf.left_time_s > 0L) {
            stopped = false
            if (!running.get()) {
                if (savedLeftTime == -1L) {
                    leftTime = CounterStateCache.counterInfo.data.cashdesk_show_conf.left_time_s
                    if (handler == null) {
                        handler = CountdownHandler(this)
                    }
                    startThread()
                }
            }
        } else {
            stopped = true
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatTime(context: Context, millis: Long): String {
        // The GMT zone makes the millisecond value format as a plain duration; for example, 125 s
        // gives 125000 ms and "02:05". The minutes wrap each hour, so 3661 s shows "01:01".
        val sdf = SimpleDateFormat("mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return context.resources.getString(R.string.cj_pay_remaining_time, sdf.format(millis))
    }

    private fun startThread() {
        running.set(true)
        // If the current thread is still alive, it keeps counting and no second thread is started.
        if (thread != null) {
            if (thread!!.isAlive) {
                return
            }
        }
        thread = object : Thread() {
            override fun run() {
                super.run()
                var timeLeft = leftTime
                // The identity check lets a thread that outlives stop, which nulls or replaces
                // thread, exit without posting into a newer run.
                while (timeLeft >= 1L && running.get() && thread === this) {
                    var msg: Message? = null
                    msg = handler?.obtainMessage()
                    msg?.obj = timeLeft
                    msg?.what = 0
                    // Records the value just posted so resume can subtract the paused time from
                    // it.
                    savedLeftTime = timeLeft
                    handler?.sendMessage(msg!!)
                    try {
                        // Each value is posted before the sleep, so the full time shows at once;
                        // with leftTime 3, ticks 3, 2 and 1 are posted and the finish message
                        // follows about 3 s later.
                        sleep(1000L)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    timeLeft--
                }
                // A stop during the last sleep suppresses the finish message.
                if (!running.get() || thread !== this) return
                var msg: Message? = null
                msg = handler?.obtainMessage()
                savedLeftTime = 0
                if (msg != null) {
                    msg.what = 17
                }
                handler?.sendMessage(msg!!)
            }
        }

        thread?.start()
    }

    /**
     * Passing true drops the handler entirely; pause passes false, and resume recreates the
     * handler if it is missing.
     */
    fun stop(clearHandler: Boolean) {
        running.set(false)
        handler?.removeCallbacksAndMessages(null)
        if (clearHandler) {
            handler = null
        }
        // Clearing thread makes the running thread fail its identity check and exit after its
        // current sleep.
        thread = null
    }

    /**
     * Pausing when nothing is running, for example after the countdown has finished, zeroes the
     * state so that resume will not restart it.
     */
    fun pause() {
        if (stopped) return
        if (running.get()) {
            stop(false)
            pauseTime = System.currentTimeMillis()
        } else {
            pauseTime = 0L
            leftTime = 0L
            savedLeftTime = leftTime
        }
    }

    fun resume() {
        // Uses integer seconds: if paused with savedLeftTime 60 and resumed 15.4 s later, 15400 /
        // 1000 = 15 and leftTime becomes 45.
        val timeInterval = System.currentTimeMillis() - pauseTime
        if (stopped || pauseTime <= 0L || running.get()) return
        if (savedLeftTime - timeInterval / 1000L > 0L) {
            leftTime = savedLeftTime - timeInterval / 1000L
            if (handler == null) {
                handler = CountdownHandler(this)
            }
            if (CounterStateCache.counterInfo != null && CounterStateCache.counterInfo.data.cashdesk_show_conf.whether_show_left_time) {
                // Shows the adjusted time at once, before the new thread posts its first tick.
                callback?.onTick(formatTime(context, leftTime * 1000))
            }
            startThread()
        } else {
            // If the elapsed time has used up the remaining seconds, the countdown finishes
            // immediately with a 00:00 tick.
            onFinished(0L)
        }
    }

    fun dismiss() {
        stop(true)
        dialog?.dismiss()
    }

    /**
     * Negative input is clamped to 0; every shown caller passes 0L.
     */
    private fun onFinished(timeLeft: Long) {
        var newTimeLeft = timeLeft
        if (newTimeLeft < 0) {
            newTimeLeft = 0
        }
        running.set(false)
        pauseTime = 0L
        leftTime = 0L
        savedLeftTime = leftTime
        if (CounterStateCache.counterInfo != null && CounterStateCache.counterInfo.data.cashdesk_show_conf.whether_show_left_time) {
            callback?.onTick(formatTime(context, newTimeLeft * 1000))
        }
        // The dialog is shown unless a pay result exists with code 0.
        if (PayManager.getInstance().payResult == null || PayManager.getInstance().payResult?.code != 0) {
            showFinishDialog()
        }
        EventBus.post(ShowEvent())
    }

    private fun showFinishDialog() {
        // No dialog is shown while the activity is finishing.
        if ((context as Activity).isFinishing) return
        // The dialog is built once and reused on later finishes; its button dismisses it and calls
        // callback.onFinish.
        if (dialog == null) {
            val dialogInfo = CJPayCommonDialogUtils.createInfo(context as Activity).setTitle(context.resources.getString(R.string.cj_pay_time_countdown_finish_dialog_title)).setSingleText(context.resources.getString(R.string.cj_pay_i_know)).setSingleClickListener(View.OnClickListener {
                dialog?.dismiss()
                callback?.onFinish()
            }).setWidth(270).setHeight(107)
            dialog = CJPayCommonDialogUtils.createDialog(dialogInfo)
        }
        dialog?.show()
    }

    interface Callback {
        fun onTick(time: String)
        fun onFinish()
    }

    // what 0: one second elapsed, obj holds the remaining seconds; what 17: countdown finished
    private class CountdownHandler(countdownManager: CountdownManager) : Handler() {
        /**
         * Held weakly so that queued messages do not keep the manager and its context alive; once
         * the manager is collected, messages are ignored.
         */
        private val manager = WeakReference(countdownManager)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            manager.get()?.let {
                when (msg.what) {
                    0 -> {
                        if (CounterStateCache.counterInfo != null && CounterStateCache.counterInfo.data.cashdesk_show_conf.whether_show_left_time) {
                            // msg.obj holds remaining seconds, scaled to milliseconds for
                            // formatTime.
                            it.callback?.onTick(it.formatTime(it.context, (msg.obj as Long) * 1000))
                        }
                    }
                    17 -> it.onFinished(0L)
                }
            }
        }
    }
}
