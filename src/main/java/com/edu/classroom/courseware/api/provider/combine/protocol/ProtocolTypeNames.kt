/*
 * Extension functions that map the protocol enums to the strings and codes used in messages. Each
 * when lists every constant and has no else, so a new enum constant fails to compile until it is
 * mapped here.
 */
package com.edu.classroom.courseware.api.provider.combine.protocol

internal fun MediaControlType.getTypeString() : String{
    return when(this) {
        MediaControlType.Start -> "start"
        MediaControlType.Stop -> "stop"
        MediaControlType.Resume -> "resume"
        MediaControlType.Pause -> "pause"
    }
}

/**
 * These codes do not follow declaration order: Stop is declared second but maps to 3, so ordinal
 * cannot stand in for this code.
 */
internal fun MediaControlType.getStatus() : Int{
    return when(this) {
        MediaControlType.Start -> 0
        MediaControlType.Resume -> 1
        MediaControlType.Pause -> 2
        MediaControlType.Stop -> 3
    }
}

/**
 * V1 names differ from V2 for the same type. Status is "page_status" here and "status" in
 * getTypeStringV2.
 */
internal fun LegoDataSyncType.getTypeStringV1() : String{
    return when(this) {
        LegoDataSyncType.Status -> "page_status"
        LegoDataSyncType.Event -> "event_sync"
    }
}

internal fun LegoDataSyncType.getTypeStringV2() : String{
    return when(this) {
        LegoDataSyncType.Status -> "status"
        LegoDataSyncType.Event -> "event"
    }
}

internal fun StemControlMode.getModeString() : String{
    return when(this) {
        StemControlMode.Start -> "start"
        StemControlMode.Stop -> "stop"
    }
}


internal fun LegoWebPageType.getTypeString() : String{
    return when(this) {
        LegoWebPageType.Relay -> "relay"
        LegoWebPageType.Together -> "together"
        // Normal yields the four-character string "null", not a Kotlin null or an empty string.
        LegoWebPageType.Normal -> "null"
    }
}

internal fun LegoViewType.getTypeString() :String{
    return when(this) {
        LegoViewType.CourseWare -> "courseware"
        LegoViewType.Quiz -> "quiz"
    }
}
