/*
 * Enumerates sign scenes by numeric code, and fromValue decodes one.
 */
package com.edu.classroom.entity

enum class SignScene(val value: Int) {
    SignSceneUnknown(0),
    SignSceneBeforeTeaching(1),
    SignSceneDuringTeaching(2),
    SignScenePlayback(3);

    companion object {
        /**
         * Codes 1 to 3 map directly, while 0 and any other value give SignSceneUnknown.
         */
        fun fromValue(value: Int): SignScene {
            return when (value) {
                1 -> SignSceneBeforeTeaching
                2 -> SignSceneDuringTeaching
                3 -> SignScenePlayback
                else -> SignSceneUnknown
            }
        }
    }
}
