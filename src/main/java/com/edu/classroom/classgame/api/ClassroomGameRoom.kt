/*
 * One Gson-mapped room entry with two read-only strings, both defaulting to empty when the key is
 * absent. Value equality and hashing use both fields together.
 */
package com.edu.classroom.classgame.api

import com.google.gson.annotations.SerializedName

class ClassroomGameRoom {
    @SerializedName("room_id")
    var roomId: String = ""
        private set

    @SerializedName("participant_collection_id")
    var participantCollectionId: String = ""
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassroomGameRoom) return false
        return roomId == other.roomId && participantCollectionId == other.participantCollectionId
    }

    override fun hashCode(): Int {
        var result = roomId.hashCode()
        result = 31 * result + participantCollectionId.hashCode()
        return result
    }

    override fun toString(): String {
        // participantCollectionId is printed under the label xiaobanId.
        return "ClassroomGameRoom(roomId=$roomId, xiaobanId=$participantCollectionId)"
    }
}
