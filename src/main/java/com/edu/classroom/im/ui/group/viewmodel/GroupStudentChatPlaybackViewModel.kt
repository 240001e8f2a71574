/*
 * Thin ViewModel over the injected ChatService for group chat playback. Construction clears the
 * service's messages, the listener and enabled calls pass straight through, and clearing the
 * ViewModel releases the service.
 */
package com.edu.classroom.im.ui.group.viewmodel

import androidx.lifecycle.ViewModel

import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.OperatorListener

import javax.inject.Inject

@ClassroomUiScope
internal class GroupStudentChatPlaybackViewModel @Inject constructor(
    private val imManager: ChatService
) : ViewModel() {
    init {
        // Runs on every construction, before any listener can be attached through
        // addChatDataListener.
        imManager.clearMessages()
    }

    /**
     * 建立聊天数据监听器
     */
    fun addChatDataListener(chatDataChangeListener: OperatorListener) {
        imManager.setChatConfig(chatDataChangeListener)
    }

    override fun onCleared() {
        super.onCleared()
        // Release follows super.onCleared, so this instance should make no further calls on
        // imManager.
        imManager.release()
    }

    fun setChatEnabled(enable: Boolean) {
        imManager.setChatEnabled(enable)
    }

    companion object
}
