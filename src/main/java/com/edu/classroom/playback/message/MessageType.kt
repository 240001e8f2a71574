/*
 * Lists the message types. Each constant carries a string, and @SerializedName makes Gson read and
 * write that same string for it.
 */
package com.edu.classroom.playback.message

import com.google.gson.annotations.SerializedName

enum class MessageType(val value: String) {

    // 业务消息
    @SerializedName("fsm")
    STATUS("fsm"),
    @SerializedName("board")
    BOARD("board"),
    /**
     * The IM constant's string is chat, not its own name.
     */
    @SerializedName("chat")
    IM("chat"),
    @SerializedName("sign")
    SIGN("sign"),
    // 媒体消息
    @SerializedName("media")
    MEDIA("media"),
    // 游戏的消息
    @SerializedName("interactive_event")
    INTERACTIVE_EVENT("interactive_event"),
    @SerializedName("interactive_status")
    INTERACTIVE_STATUS("interactive_status"),
    // 小组活动
    @SerializedName("team_round")
    TEAM_ROUND("team_round"),
    @SerializedName("team_chat")
    TEAM_CHAT("team_chat")
}
