/*
 * Gson fills this from a JSON object: a list of ImChatInfo chat entries plus two string keys.
 */
package com.edu.classroom.playback.model

import com.edu.classroom.im.api.entity.ImChatInfo
import com.google.gson.annotations.SerializedName

data class ChatInfoBlock(
    @SerializedName("last_key")
    val lastKey: String,
    @SerializedName("next_key")
    val nextKey: String,
    @SerializedName("chat_data")
    val chatInfos: List<ImChatInfo>
)
