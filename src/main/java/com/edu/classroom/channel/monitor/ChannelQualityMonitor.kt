/*
 * Collects an ack record for qualifying received classroom messages and uploads them in batches.
 * onMessageReceived filters each message, turns it into a MsgAck via buildMsgAck and
 * convertPushType, and appends it to pendingAcks. Once the batch is old or large enough,
 * sendChannelQualityLog hands it to BatchAckSender on an IO thread and starts a new batch.
 * pendingAcks and lastFlushTime are shared state guarded by the object's lock through the two
 * synchronized methods. Results are only logged by the two consumers, and a failed batch is not
 * retried.
 */
package com.edu.classroom.channel.monitor

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.channel.message2.ClassroomMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.channel.BatchMsgAck
import edu.drariza.channel.ChannelDataType
import edu.drariza.channel.ChannelMessage
import edu.drariza.channel.ChannelPushType
import edu.drariza.channel.FsmExtra
import edu.drariza.channel.MsgAck
import edu.drariza.channel.UserStateExtra
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

object ChannelQualityMonitor : ClassroomLogger("quality") {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    private val channelMonitorRepo by lazy {
        BatchAckSender()
    }

    /**
     * This is the current batch, which is replaced rather than cleared on flush because the
     * previous list is still held by the in-flight request.
     */
    private var pendingAcks = ArrayList<MsgAck>()
    /**
     * Holds the NtpClock time of the first ack in the current batch; 0 means no batch has started.
     */
    private var lastFlushTime = 0L

    @Synchronized
    fun onMessageReceived(classroomMessage: ClassroomMessage?) {
        if (PatchProxy.proxy(arrayOf(classroomMessage), this, patchRedirect, false, 26218).isSupported) {
            return
        }
        if (classroomMessage == null) {
            return
        }

        if (!classroomMessage.isIgnored) {
            return
        }
        // 从 config 中获取是否是回放
        val isPlayback = ClassroomConfig2.get().channel.toLowerCase() == "playback"
        if (isPlayback) {
            return
        }
        debug("ChannelQualityMonitor.onMessageReceived channelType=${classroomMessage.channelType};msjType=${classroomMessage.msgType}")
        // The batch clock starts only on the first pending ack, so the 20 second window counts
        // from that message.
        if (lastFlushTime == 0L) {
            lastFlushTime = NtpClock.now()
        }
        pendingAcks.add(buildMsgAck(classroomMessage))
        // 距第一条待上报消息超过 20 秒或积攒 30 条时上报
        if (NtpClock.now() - lastFlushTime >= 20 * 1000 || pendingAcks.size >= 30) {
            sendChannelQualityLog()
        }
    }

    private fun buildMsgAck(classroomMessage: ClassroomMessage): MsgAck {
        val patchProxy = PatchProxy.proxy(arrayOf(classroomMessage), this, patchRedirect, false, 26219)
        if (patchProxy.isSupported) {
            return (patchProxy.result as MsgAck)
        } else {
            // Any encoding other than Json or Proto, including null, is reported as the unknown
            // data type.
            var edChannelDataType = ChannelDataType.ChannelDataTypeUnknown
            if (classroomMessage.encodingType == ChannelMessage.EncodingType.Json) {
                edChannelDataType = ChannelDataType.ChannelDataTypeJson
            } else if (classroomMessage.encodingType == ChannelMessage.EncodingType.Proto) {
                edChannelDataType = ChannelDataType.ChannelDataTypeProto
            }
            return MsgAck.Builder()
                    .channel_type(classroomMessage.channelType)
                    .data_type(edChannelDataType)
                    .msg_id(classroomMessage.msgId.toString())
                    .msg_type(classroomMessage.msgType)
                    .send_time_ms(classroomMessage.timestamp)
                    .receive_ntp_time_ms(classroomMessage.connectStartTime)
                    .ntp_error(classroomMessage.isAlive)
                    .fsm_extra(FsmExtra(classroomMessage.pollStartTime, classroomMessage.lastAliveTime))
                    .user_state_extra(UserStateExtra(classroomMessage.wsStartTime, classroomMessage.lastAliveTime))
                    .push_type(convertPushType(classroomMessage.pushType))
                    .build()
        }
    }

    private fun convertPushType(pushType: ChannelMessage.PushType?): ChannelPushType {
        val patchProxy = PatchProxy.proxy(arrayOf(pushType), this, patchRedirect, false, 26220)
        if (patchProxy.isSupported) {
            return (patchProxy.result as ChannelPushType)
        } else if (pushType == null) {
            return ChannelPushType.ChannelPushTypeUnknown
        } else {
            // Null and PushTypeUnknown both map to ChannelPushTypeUnknown; the when lists all four
            // enum constants, so it needs no else branch.
            return when (pushType) {
                ChannelMessage.PushType.PushByDeviceId -> {
                    ChannelPushType.ChannelPushByDeviceId
                }

                ChannelMessage.PushType.PushByRoomId -> {
                    ChannelPushType.ChannelPushByRoomId
                }

                ChannelMessage.PushType.PushByUserId -> {
                    ChannelPushType.ChannelPushByUserId
                }

                ChannelMessage.PushType.PushTypeUnknown -> {
                    ChannelPushType.ChannelPushTypeUnknown
                }
            }
        }
    }

    @Synchronized
    fun sendChannelQualityLog() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 26221).isSupported) {
            return
        }
        debug("ChannelQualityMonitor.sendChannelQualityLog=${pendingAcks.size}")
        // An empty batch is never sent, so calling this with nothing pending does nothing.
        if (pendingAcks.size == 0) {
            return
        }
        // doFinally empties this list once the request ends, which is why pendingAcks must point
        // to a new list below before more acks arrive.
        val copyPendingAcks = pendingAcks
        // The request runs on the IO scheduler, so this synchronized method returns without
        // waiting for the network.
        channelMonitorRepo2.sendBatchAckMsg2(
                ClassroomConfig2.get().appProperty.aid.toString(),
                ClassroomConfig2.get().appName,
                BatchMsgAck(copyPendingAcks)
        ).subscribeOn(Schedulers.io())
                .doFinally(Action { copyPendingAcks.clear() })
                .subscribe(SendSuccessConsumer, SendErrorConsumer)
        // Both fields are reset inside the lock, so the next message starts a fresh batch and
        // window.
        pendingAcks = ArrayList<MsgAck>()
        lastFlushTime = 0L
    }

    private val channelMonitorRepo2: BatchAckSender
        get() {
            val patchProxy = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 26216)
            if (patchProxy.isSupported) {
                return (patchProxy.result as BatchAckSender)
            } else {
                return channelMonitorRepo
            }
        }
}
