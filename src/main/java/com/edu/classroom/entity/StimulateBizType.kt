/*
 * Enumerates stimulate business types by numeric code, from TeacherSend to Follow, and fromValue
 * decodes a code back into a constant.
 */
package com.edu.classroom.entity

enum class StimulateBizType(val value: Int) {
    StimulateBizTypeUnknown(0),
    StimulateBizTypeTeacherSend(1),
    StimulateBizTypeCompleteRoom(2),
    StimulateBizTypeSign(3),
    StimulateBizTypeQuiz(4),
    StimulateBizTypeFollow(5);

    companion object {
        /**
         * Codes 1 to 5 map directly, while 0 and any code outside 1 to 5 return
         * StimulateBizTypeUnknown.
         */
        fun fromValue(value: Int): StimulateBizType {
            return when (value) {
                1 -> StimulateBizTypeTeacherSend
                2 -> StimulateBizTypeCompleteRoom
                3 -> StimulateBizTypeSign
                4 -> StimulateBizTypeQuiz
                5 -> StimulateBizTypeFollow
                else -> StimulateBizTypeUnknown
            }
        }
    }
}
