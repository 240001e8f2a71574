/*
 * The four message kinds, each with the string that Gson reads and Room stores.
 */
package com.edu.android.daliketang.playback.message

import com.google.gson.annotations.SerializedName

enum class MessageType(val value: String) {
    @SerializedName("fsm")
    STATUS("fsm"),
    @SerializedName("board")
    BOARD("board"),
    @SerializedName("chat")
    IM("chat"),
    @SerializedName("sign")
    SIGN("sign")
}
