/*
 * Top-level response whose items list holds the parsed questions and defaults to null.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuestionResponse(
    @SerializedName("items") var items: ArrayList<QuestionModel>? = null
) : Serializable
