/*
 * Encodes one chat payload with a duplicated text message and three system events, decodes it
 * through the channel decoder, and checks the store and the default filter. For m1, m1, m2, m3 and
 * m4, addAllUnique keeps m1 to m4, dropping the second m1. The filter keeps m1 and m3 (a lift for
 * user 42) and drops m2 (a student entering) and m4 (a lift for user 7).
 */
package com.edu.classroom.im

import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.decoder.ChatChannelMessageDecoder
import edu.drariza.chat.ChatChannelMessage
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
import edu.drariza.common.UserRoomRole
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Class chat: a chat message from the classroom channel is decoded, its items are stored once each, and
 * the default filter hides students entering and shows a lifted ban only to the student it concerns.
 */
@RunWith(RobolectricTestRunner::class)
class ChatChannelMessageTest {

    @Before
    fun setUp() {
        // The shared test classroom config is set up before each test.
        initTestClassroomConfig()
    }

    /**
     * Every sender is a student named "user" plus the uid, so items differ only by id, type and
     * event.
     */
    private fun user(uid: String) = ChatItem.ChatUserInfo.Builder()
            .user_id(uid).user_name("user$uid").user_role(UserRoomRole.UserRoomRoleStudent).build()

    /**
     * Text items always come from user 7.
     */
    private fun text(msgId: String, content: String) = ChatItem.Builder().msg_id(msgId).content(content)
            .chat_type(ChatItem.ChatType.ChatTypeUser).user_info(user("7")).build()

    /**
     * A system item carries its event type in rich_text_info.event_msg, and the uid marks the user
     * the event concerns.
     */
    private fun event(msgId: String, type: ChatSystemEventType, uid: String) = ChatItem.Builder().msg_id(msgId)
            .chat_type(ChatItem.ChatType.ChatTypeSystem).user_info(user(uid))
            .rich_text_info(ChatItem.RichTextInfo.Builder()
                    .event_msg(ChatItem.RichTextInfo.SystemEventMsg.Builder().event_type(type).build()).build())
            .build()

    @Test
    fun channelChatIsDecodedStoredOnceAndFiltered() {
        val payload = ChatChannelMessage.Builder().chat_data(listOf(
                text("m1", "hello"), text("m1", "hello"),
                event("m2", ChatSystemEventType.ChatSystemEventTypeStudentEnter, "7"),
                event("m3", ChatSystemEventType.ChatSystemEventTypeLiftUser, "42"),
                event("m4", ChatSystemEventType.ChatSystemEventTypeLiftUser, "7"))).build().encode()
        // Only payloadBytes is set on the message. decode can return null, so !! makes a failed
        // decode end the test.
        val decoded = ChatChannelMessageDecoder().decode(ClassroomMessage().apply { payloadBytes = payload })!!

        val store = ChatItemStore()
        // addAllUnique returns the items it stored, so the duplicate m1 is missing from the
        // result.
        assertEquals(listOf("m1", "m2", "m3", "m4"), store.addAllUnique(decoded.chat_data).map { it.msg_id })
        assertEquals(listOf("m1", "m3"), store.filter(ChatItemFilter.defaultFilter).map { it.msg_id })
    }
}
