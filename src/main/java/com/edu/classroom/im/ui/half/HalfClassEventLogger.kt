/*
 * Process-wide singleton that turns half-screen group chat actions into named analytics events. A
 * sink is set with setLogger. Until then, or after null is passed, every call is dropped because
 * each one reaches the sink through a null-safe call. Events that carry parameters build a fresh
 * Bundle of string values on each call and map booleans to fixed labels.
 */
package com.edu.classroom.im.ui.half

import android.os.Bundle

import com.edu.classroom.base.applog.EventSink

object HalfClassEventLogger {
    /**
     * Shared by every caller of the object; it stays null until setLogger is called, and replacing
     * it redirects all later events.
     */
    private var logger: EventSink? = null

    fun setLogger(eventSink: EventSink?) {
        logger = eventSink
    }

    /**
     * 半屏群聊区域：语音转文字按钮点击
     */
    fun logSpeechToTextButton() {
        logger?.onEvent("speech_to_text_button")
    }

    /**
     * 半屏群聊区域：快捷语点击
     */
    fun logQuickLanguageClick() {
        logger?.onEvent("quick_language_click")
    }

    /**
     * 半屏群聊区域：麦克风授权结果
     */
    fun logMicAuthResult(agreed: Boolean) {
        // The Bundle is built even when no logger is set, and is then discarded.
        val bundle = Bundle()
        // true is sent as "agree" and false as "disagree".
        bundle.putString("result", if (agreed) "agree" else "disagree")
        logger?.onEvent("get_micro_auth", bundle)
    }

    /**
     * 半屏群聊区域：语音转文字结果
     */
    fun logSpeechToTextResult(status: Boolean, duration: Long) {
        val bundle = Bundle()
        // Duration is sent as its decimal string with no unit conversion, so 1500L becomes "1500".
        bundle.putString("duration", duration.toString())
        bundle.putString("result", if (status) "success" else "fail")
        logger?.onEvent("speech_to_text_result", bundle)
    }

    /**
     * 半屏群聊区域：语音转文字在发送前点击“发送”按钮
     */
    fun logSpeechToTextSend() {
        logger?.onEvent("speech_to_text_send")
    }

    /**
     * 半屏群聊区域：语音转文字在发送前点击“取消”按钮
     */
    fun logSpeechToTextCancel() {
        logger?.onEvent("speech_to_text_cancel")
    }

    /**
     * 半屏群聊区域：文字模式按钮点击
     */
    fun logTextInputButton() {
        logger?.onEvent("text_input_button")
    }

    /**
     * 半屏群聊区域：文字模式发送按钮点击
     */
    fun logTextInputSend() {
        logger?.onEvent("text_input_send_button")
    }

    /**
     * 半屏群聊区域：“只看老师”按钮点击
     */
    fun logOnlySeeTeacher() {
        val bundle = Bundle()
        // class_type is always the constant "2" for this event.
        bundle.putString("class_type", "2")
        logger?.onEvent("only_see_teacher", bundle)
    }

    /**
     * 半屏群聊区域：状态栏点击
     */
    fun logStatusBarClick(clickMicro: Boolean) {
        val bundle = Bundle()
        // true is sent as "on" and false as "off".
        bundle.putString("status", if (clickMicro) "on" else "off")
        logger?.onEvent("status_bar_click", bundle)
    }

    /**
     * 半屏群聊区域：新消息提示展示
     */
    fun logNewMessageShow(type: String) {
        val bundle = Bundle()
        // The type string is passed through unchanged.
        bundle.putString("type", type)
        logger?.onEvent("new_message_show", bundle)
    }

    /**
     * 半屏群聊区域：新消息提示点击
     */
    fun logNewMessageClick() {
        logger?.onEvent("new_message_click")
    }


    /**
     * 上报 call_one_show 事件
     */
    fun logCallOneShow() {
        logger?.onEvent("call_one_show")
    }
}
