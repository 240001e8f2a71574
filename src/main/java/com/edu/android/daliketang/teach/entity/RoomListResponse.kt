/*
 * Wraps the room_list array of PreloadRoomInfo2 entries, and roomList stays null when the key is
 * absent.
 */
package com.edu.android.daliketang.teach.entity

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class RoomListResponse : BaseResponse(){
    @SerializedName("room_list")
    var roomList : ArrayList<PreloadRoomInfo2>? = null
}
