/*
 * Holds a view's on-screen position, size and optional cover ImageView. Two instances are equal
 * when all five fields match, with the image compared by its own equals.
 */
package com.edu.classroom.student.stage.userstate

import android.widget.ImageView

class ViewLocationInfo constructor(val screenX: Int, val screenY: Int, val width: Int, val height: Int, val coverImageView: ImageView? = null) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is ViewLocationInfo && screenX == other.screenX && screenY == other.screenY
            && width == other.width && height == other.height && coverImageView == other.coverImageView
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, combined with the multiplier 31, so equal instances hash
        // alike; a null image contributes 0.
        var result = screenX.hashCode()
        result = 31 * result + screenY.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + (coverImageView?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        // Prints every field, including the image's own string form or null.
        return "ViewUIInfo(screenX=$screenX, screenY=$screenY, width=$width, height=$height, coverImageView=$coverImageView)"
    }
}
