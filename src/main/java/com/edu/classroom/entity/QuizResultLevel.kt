package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

/**
 * How right a student's quiz answer was. The server sends the number.
 */
enum class QuizResultLevel(val value: Int) {
    @SerializedName("0")
    QuizResultLevelUnknown(0),

    @SerializedName("1")
    QuizResultLevelAllRight(1),

    @SerializedName("2")
    QuizResultLevelPartRight(2),

    @SerializedName("3")
    QuizResultLevelWrong(3)
}
