/*
 * Declares a Dagger component whose generated implementation fills the injectable members of six
 * chat UI panels and views, so each must be passed to its inject call before using those members.
 */
package com.edu.classroom.im.ui.half.framework.component

import com.edu.classroom.im.ui.half.framework.panel.EmojiPanel
import com.edu.classroom.im.ui.half.view.CallOnePanel
import com.edu.classroom.im.ui.half.view.HalfInputPanel
import com.edu.classroom.im.ui.half.view.ToolsBarPanel
import com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel
import com.edu.classroom.im.ui.view.widget.TalkASRView

import dagger.Component

@Component
interface HalfUiComponent {
    fun inject(panel: EmojiPanel)
    fun inject(callOnePanel: CallOnePanel)
    fun inject(halfInputPanel: HalfInputPanel)
    fun inject(toolsBarPanel: ToolsBarPanel)
    fun inject(chatRoomPanel: ChatRoomPanel)
    fun inject(talkASRView: TalkASRView)
}
