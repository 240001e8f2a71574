/*
 * Holds an answer region that Gson reads from the string fields x, y, width and height, plus Int
 * pixel fields that callers fill by converting those strings. Equality, hashing and toString use
 * only the four strings, so the pixel fields never affect equality.
 */
package com.edu.ev.latex.android.span

import com.google.gson.annotations.SerializedName

class Region2 {
    @SerializedName("height")
    lateinit var heightText: String
        private set

    @SerializedName("width")
    lateinit var widthText: String
        private set

    @SerializedName("x")
    lateinit var xText: String
        private set

    @SerializedName("y")
    lateinit var yText: String
        private set

    /**
     * These stay 0 until a caller such as AnswerImageSpan writes converted values.
     */
    var width: Int = 0

    var height: Int = 0

    var x: Int = 0

    var y: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Region2) return false

        return heightText == other.heightText &&
                widthText == other.widthText &&
                xText == other.xText &&
                yText == other.yText
    }

    override fun hashCode(): Int {
        var result = heightText.hashCode()
        result = 31 * result + widthText.hashCode()
        result = 31 * result + xText.hashCode()
        result = 31 * result + yText.hashCode()
        return result
    }

    override fun toString(): String {
        return "Region(height=$heightText, width=$widthText, x=$xText, y=$yText)"
    }
}
