/*
 * Holds an answer slot's id, user id, type and region, read by Gson under the serialized names,
 * plus display fields for the data type, drawable, text, color and size. Equality and hashing use
 * only id, userId, type and region, so two regions that differ only in display fields compare
 * equal.
 */
package com.edu.ev.latex.android.span

import android.graphics.drawable.Drawable
import com.edu.ev.latex.android.data.AnswerDataType
import com.google.gson.annotations.SerializedName

class AnswerRegion {

    @SerializedName("id")
    lateinit var id: String

    @SerializedName("uId")
    var userId: Long = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("region")
    lateinit var region: Region2

    var dataType: AnswerDataType? = null
    var drawable: Drawable? = null
    var text: String? = null
    var textColor: Int? = null
    var textSize: Float? = null

    /**
     * Both id and region are lateinit, so hashing, equals or toString on an instance before they
     * are assigned throws.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + type
        result = 31 * result + region.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
            (other is AnswerRegion &&
                id == other.id &&
                userId == other.userId &&
                type == other.type &&
                region == other.region)
    }

    override fun toString(): String {
        return "AnswerRegion(id=$id, uId=$userId, type=$type, region=$region)"
    }
}
