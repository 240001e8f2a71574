/*
 * Gson-mapped entry of a compound question's questions JSON; Question.createQuestion copies its
 * content, hint, and answer and option maps into a child Question.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

class SubQuestion(
        @SerializedName("content")
        var content: String = "",

        @SerializedName("answers")
        var answersMap: HashMap<String, Answer>,

        @SerializedName("options")
        var optionsMap: HashMap<String, LinkedHashMap<String, String>>,

        @SerializedName("hint")
        val hintText: String
)
