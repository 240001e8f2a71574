/*
 * Wraps a StructQuestionModel with an item type; the JSON key teach_item_type_des fills
 * item_type_des.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuestionModel(
    @SerializedName(value = "struct_question")
    val struct_question: StructQuestionModel,
    @SerializedName(value = "item_type")
    var item_type: Int = 0,
    @SerializedName(value = "teach_item_type_des")
    var item_type_des: String = ""
) : Serializable
