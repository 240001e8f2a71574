/*
 * Contract with a single operation that takes one text string to send.
 */
package com.edu.classroom.im.ui.half.framework.callback

/**
 * 文本发送器
 */
interface TextSender {
    fun sendText(text: String)
}
