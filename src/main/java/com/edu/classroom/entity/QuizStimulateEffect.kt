package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

/**
 * How a quiz's reward is shown: the default effect, or the special one for partly right answers.
 * The server sends the number.
 */
enum class QuizStimulateEffect(val value: Int) {
    @SerializedName("0")
    QuizStimulateEffectUnknown(0),

    @SerializedName("1")
    QuizStimulateEffectDefault(1),

    @SerializedName("2")
    QuizStimulateEffectPartRightSpecial(2)
}
