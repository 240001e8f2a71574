/*
 * A Gson-mapped description of a classroom game: an app id, remaining time, the room list, a join
 * type and optional version settings. Only roomList can be read from outside, and only this class
 * can assign it. equals and hashCode cover all five fields, so two parsed instances are equal only
 * when every value matches, including the nested rooms and settings.
 */
package com.edu.classroom.classgame.api

import com.google.gson.annotations.SerializedName

class ClassroomGameInfo {
    @SerializedName("game_app_id")
    private var gameAppId: String = ""

    @SerializedName("remain_time")
    private var remainTime: Int = 0

    @SerializedName("room_list")
    var roomList: List<ClassroomGameRoom> = emptyList()
        private set

    @SerializedName("join_type")
    private var joinType: Int = 0

    @SerializedName("game_version_settings")
    private var gameVersionSettings: ClassroomGameVersionSettings? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassroomGameInfo) return false
        return gameAppId == other.gameAppId
                && remainTime == other.remainTime
                && roomList == other.roomList
                && joinType == other.joinType
                && gameVersionSettings == other.gameVersionSettings
    }

    override fun hashCode(): Int {
        var result = gameAppId.hashCode()
        result = 31 * result + remainTime.hashCode()
        result = 31 * result + roomList.hashCode()
        result = 31 * result + joinType.hashCode()
        // The settings are nullable, and Kotlin's hashCode on a null reference gives 0, so a
        // missing settings block still hashes.
        result = 31 * result + gameVersionSettings.hashCode()
        return result
    }

    override fun toString(): String {
        // The labels printed here differ from some field names: remainTime prints as
        // gameCountDownTime and roomList as gameRooms.
        return "ClassroomGameInfo(gameAppId=$gameAppId, gameCountDownTime=$remainTime," +
                " gameRooms=$roomList, joinType=$joinType, gameVersionSetting=$gameVersionSettings)"
    }

}
