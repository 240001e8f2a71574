/*
 * Mutable, open holder for room details decoded from preload JSON by parsePreloadRoomExtra; its
 * snake_case property names are the JSON keys Gson matches. Every parameter has a default, which
 * gives a no-arg constructor, so keys absent from the JSON keep those values. @Keep preserves the
 * field names through shrinking.
 */
package com.edu.android.daliketang.teach.entity

import androidx.annotation.Keep
import edu.drariza.common.RoomScreenType

/**
 * PreloadRoomExtra parse
 */
@Keep
open class EVPreloadRoomExtra(
    var keci_id: String = "",
    var keshi_id: String = "",
    var keshi_name: String = "",
    var keshi_type: Int = 0,
    var banke_id: String = "",
    @RoomTeachType
    var room_teach_type: Int = edu.drariza.common.RoomTeachType.RoomTeachTypeUnknown.value,
    var next_room_id: String = "",
    var room_screen_type: Int = RoomScreenType.RoomScreenTypeUnknown.value,// RoomScreenType
    var competition_config: CompetitionConfig = CompetitionConfig(),
    @RoomUseType
    var room_use_type: Int = 0
) {
    /**
     * Written by hand because the class is open rather than a data class; subclasses override it
     * to append their own fields.
     */
    override fun toString(): String {
        return "EVPreloadRoomExtra(" +
                "keci_id=$keci_id," +
                "keshi_id=$keshi_id," +
                "keshi_name=$keshi_name," +
                "keshi_type=$keshi_type," +
                "banke_id=$banke_id," +
                "room_teach_type=$room_teach_type," +
                "next_room_id=$next_room_id," +
                "room_screen_type=$room_screen_type" +
                ",competition_config=$competition_config" +
                ",room_use_type=$room_use_type" +
                ")"
    }
}
