/*
 * Builds analytics events for mic seat actions and passes them to the EventSink the caller
 * supplies. Each public method fills a fresh Bundle and sends it under a fixed event name, and the
 * object keeps no state between calls. Every method that takes a LinkType goes through
 * getMicTypeName, so its micro_type value is always one of three strings.
 */
package com.edu.classroom.animation

import android.os.Bundle
import com.edu.classroom.LinkType
import com.edu.classroom.base.applog.EventSink

object MicroLogger {
    /**
     * Sent as micro_type for any LinkType other than PURE_AUDIO and AUDIO_VIDEO, spelled exactly
     * as the event carries it.
     */
    private val UNKNOWN_TYPE = "unknow"
    private val AUDIO_TYPE = "audio"
    private val VIDEO_TYPE = "video"

    /**
     * 麦位上麦 连麦区展示
     * @param type 麦位类型
     * @param micId 麦位id
     */
    fun reportMicShow(type: LinkType,
                      micId: String,
                      appLog: EventSink) {
        val bundle = Bundle()
        bundle.putString("micro_type", getMicTypeName(type))
        bundle.putString("mic_id", micId)
        appLog.onEvent("micro_show", bundle)
    }

    /**
     * 展示多人麦
     * @param micId 麦位ID
     */
    fun reportMultiMicShow(micId: String,
                           teacherId: String,
                           appLog: EventSink) {
        val bundle = Bundle()
        // Multi-mic events use the link_mic_id and teacher_id keys instead of micro_type and
        // mic_id, and they carry no mic type.
        bundle.putString("link_mic_id", micId)
        bundle.putString("teacher_id", teacherId)
        appLog.onEvent("micro_multi_show", bundle)
    }

    /**
     * 申请上麦
     * @param type 麦位类型
     * @param micId 麦位id
     * @param requestSuccess 请求是否成功
     */
    fun reportAskMic(type: LinkType,
                     micId: String,
                     requestSuccess: Boolean,
                     appLog: EventSink) {
        val bundle = Bundle()
        bundle.putString("micro_type", getMicTypeName(type))
        bundle.putString("mic_id", micId)
        // Only a success or fail string is recorded, with no failure reason.
        bundle.putString("request_result", if (requestSuccess) {
            "success"
        } else {
            "fail"
        })
        appLog.onEvent("ask_micro", bundle)
    }

    /**
     * 申请多人麦
     * @param micId 麦位id
     */
    fun reportAskMultiMic(micId: String,
                          teacherId: String,
                          appLog: EventSink) {
        val bundle = Bundle()
        bundle.putString("link_mic_id", micId)
        bundle.putString("teacher_id", teacherId)
        appLog.onEvent("ask_micro_multi", bundle)
    }

    /**
     * 获得麦位
     * @param type 麦位类型
     * @param micId 麦位id
     */
    fun reportGetMic(type: LinkType,
                     micId: String,
                     appLog: EventSink) {
        val bundle = Bundle()
        bundle.putString("micro_type", getMicTypeName(type))
        bundle.putString("mic_id", micId)
        appLog.onEvent("get_micro", bundle)
    }

    /**
     * 麦位类型转换成字符串
     */
    private fun getMicTypeName(type: LinkType): String {
        // For example, PURE_AUDIO gives audio and AUDIO_VIDEO gives video, while every other value
        // falls through to the unknown string.
        return when (type) {
            LinkType.PURE_AUDIO -> {
                AUDIO_TYPE
            }
            LinkType.AUDIO_VIDEO -> {
                VIDEO_TYPE
            }
            else -> {
                UNKNOWN_TYPE
            }
        }
    }

    fun reportRandomMicShow(appLog: EventSink) {
        // The Bundle stays empty, so random_microphone_show carries no parameters.
        val bundle = Bundle()
        appLog.onEvent("random_microphone_show", bundle)
    }

    /**
     * 用户点击下麦按钮
     */
    fun reportCancelMic(type: LinkType,
                        micId: String,
                        duration: Long,
                        appLog: EventSink) {
        val bundle = Bundle()
        bundle.putString("micro_type", getMicTypeName(type))
        bundle.putString("mic_id", micId)
        // Duration is the only value stored with putLong, and every other value is a string. Its
        // unit is whatever the caller passes.
        bundle.putLong("duration", duration)
        appLog.onEvent("s_cancal_mic", bundle)
    }

    /**
     * 展开或者收起麦位控制按钮的事件上报
     */
    fun reportUnfoldMicControl(type: LinkType,
                               micId: String,
                               fold: Boolean,
                               appLog: EventSink) {
        val bundle = Bundle()
        bundle.putString("micro_type", getMicTypeName(type))
        bundle.putString("mic_id", micId)
        // Records fold when fold is true and unfold otherwise.
        bundle.putString("position", if (fold) {
            "fold"
        } else {
            "unfold"
        })
        appLog.onEvent("unfold_micro_control", bundle)
    }
}
