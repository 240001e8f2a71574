/*
 * Writes chat events through the ClassroomLogger built with "chat", using one shared instance from
 * the companion. Report methods pack their arguments into a Bundle and pass it with an event name
 * to info, while the two message-count methods log only at debug. A separate path samples
 * operators: startSampling builds a PublishProcessor whose one-minute buffers run on the io
 * scheduler and go to OperatorSampleLogger, emitOperator feeds it, and stopSampling tears it down.
 * SampleErrorHandler logs a failed chain and calls startSampling again while the sampling flag is
 * still set. Each method of ChatLogReporter first asks PatchProxy and returns without doing its
 * own work when the call is reported as supported.
 */
package com.edu.classroom.im.api

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.chat.ChatItem
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ChatLogReporter private constructor() :
    ClassroomLogger("chat") {

    /**
     * Null until startSampling and again after stopSampling; emitOperator uses a safe call, so
     * operators sent while it is null are dropped.
     */
    private var operatorProcessor: PublishProcessor<Operator>? = null
    private var samplingDisposable: Disposable? = null
    /**
     * Read by SampleErrorHandler to decide whether a failed chain is rebuilt; only startSampling
     * and stopSampling change it.
     */
    private var sampling: Boolean = false

    // Buffers emitted operators and logs a summary once per minute
    fun startSampling() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 31962).isSupported) {
            return
        }
        sampling = true
        // Disposes any earlier chain first, so a second start, or the restart from
        // SampleErrorHandler, leaves only one buffer running.
        samplingDisposable?.dispose()
        operatorProcessor = PublishProcessor.create()
        // The time-based buffer emits a list every minute, even an empty one, so minutes with zero
        // operators are logged too; errors go to SampleErrorHandler.
        samplingDisposable = operatorProcessor!!.buffer(1, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(OperatorSampleLogger.instance,
                SampleErrorHandler.instance)
    }

    fun stopSampling() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 31963).isSupported) {
            return
        }
        // Cleared before disposing, so SampleErrorHandler no longer restarts sampling; operators
        // from the unfinished minute are discarded, not logged.
        sampling = false
        operatorProcessor = null
        samplingDisposable?.dispose()
        samplingDisposable = null
    }

    fun logMessagesBeforeProcess(messages: List<ChatItem>) {
        if (PatchProxy.proxy(arrayOf<Any?>(messages), this, patchRedirect, false, 31964).isSupported) {
            return
        }
        // Only the list size is logged, not the items.
        debug("Message before sdk process: ${messages.size}.")
    }

    fun logMessagesAfterProcess(messages: List<ChatItem>) {
        if (PatchProxy.proxy(arrayOf<Any?>(messages), this, patchRedirect, false, 31965).isSupported) {
            return
        }
        debug("Message after sdk process: ${messages.size}.")
    }

    @Suppress("UNUSED_PARAMETER")
    fun onFlagInfoChanged(oldFlag: Int, newFlag: Int, flagInfo: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(oldFlag, newFlag, flagInfo), this, patchRedirect, false, 31972).isSupported) {
            return
        }
    }

    fun emitOperator(operator: Operator) {
        if (PatchProxy.proxy(arrayOf<Any?>(operator), this, patchRedirect, false, 31966).isSupported) {
            return
        }
        operatorProcessor?.onNext(operator)
    }

    fun reportSendMessage(content: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, patchRedirect, false, 31967).isSupported) {
            return
        }
        info("send_chat_message", Bundle().apply {
            putString("content", content)
        })
    }

    fun reportSendMessageSuccess(content: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, patchRedirect, false, 31968).isSupported) {
            return
        }
        info("send_chat_message_success", Bundle().apply {
            putString("content", content)
        })
    }

    fun reportSendMessageFailed(content: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, patchRedirect, false, 31969).isSupported) {
            return
        }
        info("send_chat_message_failed", Bundle().apply {
            putString("content", content)
        })
    }

    fun reportBanStatusChange(banStatus: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(banStatus), this, patchRedirect, false, 31970).isSupported) {
            return
        }
        info("chat_ban_status_change", Bundle().apply {
            putInt("ban_status", banStatus)
        })
    }

    @Suppress("UNUSED_PARAMETER")
    fun logFunctionState(function: ChatFunction, state: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(function, state), this, patchRedirect, false, 31973).isSupported) {
            return
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun logFunctionEnabled(function: ChatFunction, enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(function, (if (enabled) 1 else 0).toByte()), this, patchRedirect, false, 31974).isSupported) {
            return
        }
    }

    fun reportHalfVisibilityChange(oldFlag: Int, newFlag: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(oldFlag, newFlag),
                this,
                patchRedirect,
                false,
                31971
            ).isSupported
        ) {
            return
        }
        // Equal flags write nothing: 2 and 2 is skipped, while 2 and 3 logs one event carrying
        // both values.
        if (oldFlag == newFlag) {
            return
        }
        info("chat_half_visibility_change", Bundle().apply {
            putInt("oldFlag", oldFlag)
            putInt("newFlag", newFlag)
        })
    }

    fun reportGroupRegister(uid: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(uid), this, patchRedirect, false, 31975).isSupported) {
            return
        }
        info("group_register_info", Bundle().apply {
            putString("target_uid", uid)
        })
    }

    fun reportGroupUserDataChange(uid: String, event: String?, oldData: String?, newData: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(uid, event, oldData, newData), this, patchRedirect, false, 31976).isSupported) {
            return
        }
        info("group_user_data_change", Bundle().apply {
            putString("target_uid", uid)
            // Null values are stored as the text "null", so every key is always present in the
            // Bundle.
            putString("oldData", oldData ?: "null")
            putString("event", event ?: "null")
            putString("newData", newData ?: "null")
        })
    }

    fun reportGroupTextureChange(uid: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(uid), this, patchRedirect, false, 31977).isSupported) {
            return
        }
        info("group_texture_change", Bundle().apply {
            putString("target_uid", uid)
        })
    }

    fun reportGroupInfoViewUpdate(uid: String, newData: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(uid, newData), this, patchRedirect, false, 31978).isSupported) {
            return
        }
        info("group_info_view_update", Bundle().apply {
            putString("target_uid", uid)
            putString("newData", newData ?: "null")
        })
    }

    /**
     * Consumer for the one-minute batches, used through its companion instance.
     */
    class OperatorSampleLogger internal constructor(): Consumer<List<Operator>> {
        override fun accept(t: List<Operator>?) {
            logOperatorCounts(t!!)
        }

        fun logOperatorCounts(operators: List<Operator>) {
            if (PatchProxy.proxy(arrayOf<Any?>(operators), this, patchRedirect, false, 31979).isSupported) {
                return
            }
            // Counts each kind by filtering the batch: for [Append, Append, Clear] it logs 3 in
            // total, Append 2, Reload 0, Clear 1, then the whole list. Operators of any other kind
            // appear only in the total and the list.
            ChatLogReporter.instance.info("Got ${operators.size} operators in last 1 minute.\n" +
                    "Append is ${operators.filterIsInstance<Operator.Append>().size}\n" +
                    "Reload is ${operators.filterIsInstance<Operator.Reload>().size}\n" +
                    "Clear is ${operators.filterIsInstance<Operator.Clear>().size}:\n" +
                    "${operators}")
        }

        companion object {
            @JvmField
            val instance = OperatorSampleLogger()
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Consumer for errors from the sampling chain.
     */
    class SampleErrorHandler internal constructor(): Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            handleSamplingError(t!!)
        }

        fun handleSamplingError(e: Throwable) {
            if (PatchProxy.proxy(arrayOf<Any?>(e), this, patchRedirect, false, 31980).isSupported) {
                return
            }
            ChatLogReporter.instance.error("Exception while sampling operators.", e)
            // Restart only while sampling is on
            if (ChatLogReporter.instance.sampling) {
                // The failed chain no longer delivers batches, so startSampling disposes it and
                // builds a new processor and buffer; each later failure restarts it again.
                ChatLogReporter.instance.startSampling()
            }
        }

        companion object {
            @JvmField
            val instance = SampleErrorHandler()
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        /**
         * Single shared reporter; the private constructor makes this the only way to get one.
         */
        @JvmField
        val instance = ChatLogReporter()
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
