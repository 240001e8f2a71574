/*
 * Playback variant of the preload room extra: it passes every other constructor argument unchanged
 * to the parent's properties and adds only the mutable enter_old_playback flag. Because all
 * parameters have defaults, Kotlin generates a no-arg constructor. So when
 * parsePlaybackPreloadRoomExtra runs Gson, keys missing from the JSON keep these defaults, and
 * @Keep stops shrinking from renaming the fields Gson matches by name.
 */
package com.edu.android.daliketang.teach.entity

import androidx.annotation.Keep
import edu.drariza.common.RoomScreenType

/**
 * PreloadRoomExtra parse
 */
@Keep
class EVPlaybackPreloadRoomExtra constructor(
    keci_id: String = "",
    keshi_id: String = "",
    keshi_name: String = "",
    keshi_type: Int = 0,
    banke_id: String = "",
    @RoomTeachType
    room_teach_type: Int = edu.drariza.common.RoomTeachType.RoomTeachTypeUnknown.value,
    next_room_id: String = "",
    room_screen_type: Int = RoomScreenType.RoomScreenTypeUnknown.value,// RoomScreenType
    competition_config: CompetitionConfig = CompetitionConfig(),
    room_use_type: Int = 0,
    var enter_old_playback: Boolean = false

): EVPreloadRoomExtra(
    keci_id,
    keshi_id,
    keshi_name,
    keshi_type,
    banke_id,
    room_teach_type,
    next_room_id,
    room_screen_type,
    competition_config,
    room_use_type
) {
    /**
     * Written by hand and extended with the subclass flag, so it must be updated whenever fields
     * are added here or in the parent.
     */
    override fun toString(): String {
        return "EVPlaybackPreloadRoomExtra(" +
                "keci_id=$keci_id," +
                "keshi_id=$keshi_id," +
                "keshi_name=$keshi_name," +
                "keshi_type=$keshi_type," +
                "banke_id=$banke_id," +
                "room_teach_type=$room_teach_type," +
                "next_room_id=$next_room_id" +
                ",competition_config=$competition_config" +
                "," +
                "room_use_type=$room_use_type," +
                "enter_old_playback=$enter_old_playback" +
                ")"
    }
}
