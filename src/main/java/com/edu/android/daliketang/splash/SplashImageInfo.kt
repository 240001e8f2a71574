/*
 * Gson model of a splash image whose equality and hash are based on url, width and height.
 */
package com.edu.android.daliketang.splash

import com.google.gson.annotations.SerializedName

class SplashImageInfo {

    @SerializedName("url")
    val url: String = ""

    @SerializedName("width")
    val width: Int = 0

    @SerializedName("height")
    val height: Int = 0


    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            // Any object that is not a SplashImageInfo becomes null here, so the non-null url
            // differs and equals returns false.
            val b: SplashImageInfo? = other as?SplashImageInfo
            if (this.url != b?.url || this.width != b?.width || this.height != b?.height) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with a multiplier of 31; url "" with width 2 and height 3 gives 0,
        // then 2, then 65.
        var  result = url?.hashCode() ?: 0
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "Image(url=$url, width=$width, height=$height)"
    }


}
