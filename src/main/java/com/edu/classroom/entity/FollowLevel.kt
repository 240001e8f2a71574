/*
 * Enumerates follow-level grades by numeric code, and fromValue decodes a code.
 */
package com.edu.classroom.entity

enum class FollowLevel(val value: Int) {
    FollowLevelUnknown(0),
    FollowLevelExcellent(1),
    FollowLevelGreat(2),
    FollowLevelGood(3),
    FollowLevelKeepTrying(4);

    companion object {
        /**
         * Codes 1 to 4 map to their grade, while 0 and every other number give FollowLevelUnknown.
         */
        fun fromValue(value: Int): FollowLevel {
            return when (value) {
                1 -> FollowLevelExcellent
                2 -> FollowLevelGreat
                3 -> FollowLevelGood
                4 -> FollowLevelKeepTrying
                else -> FollowLevelUnknown
            }
        }
    }
}
