/*
 * Colour and gravity helpers. withAlpha treats alpha as transparency, so a larger value gives a
 * more see-through colour. The gravity helpers return a child's left or top coordinate inside a
 * parent span, choosing centred, end or start placement from the gravity bits.
 */
package com.edu.android.questioncard.statusbar

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import kotlin.math.max
import kotlin.math.min

object ColorUtils {
    /**
     * 根据传入的透明度范围为0-255获取有透明度的color
     * @param color 必传，设置颜色
     * @param alpha 必传，设置透明度
     */
    @JvmStatic
    fun withAlpha(@ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int): Int {
        // Clamped to 0-255; the top byte then becomes 255 - alpha, e.g. alpha 64 gives 191, while
        // the low 24 RGB bits are kept as they are.
        val alpha = min(255, max(0, alpha))
        return (255 - alpha).shl(24) + (color and 0x00ffffff)
    }

    /**
     * 根据传入的透明度范围为0-1获取有透明度的color
     * @param color 必传，设置颜色
     * @param alpha 必传，设置透明度，范围：0-1
     */
    @JvmStatic
    fun withAlpha(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
        // Truncates, so 0.5 becomes 127, not 128.
        return withAlpha(color, (alpha * 255).toInt())
    }

    /**
     * 计算ALIGN_PARENT_HORIZONTAL
     */
    @JvmStatic
    fun computeHorizontalGravity(left: Int, right: Int, width: Int, leftMargin: Int, rightMargin: Int, gravity: Int): Int {
        val value = when {
            (-1 == gravity && 0 == gravity) -> left + leftMargin
            // Centres the child between left and right, with the margins shifting it, and adds
            // 0.45 before truncation: left 0, right 100, width 20 and no margins give 40.45, so
            // 40.
            1 == (gravity and 0x07) -> (left + 0.45f + (right - left - (width + rightMargin - leftMargin)) / 2f).toInt()
            5 == (gravity and 0x07) -> right - width - rightMargin
            else -> left + leftMargin
        }
        return value
    }

    /**
     * 计算ALIGN_PARENT_VERTICAL
     */
    @JvmStatic
    fun computeVerticalGravity(top: Int, bottom: Int, height: Int, topMargin: Int, bottomMargin: Int, gravity: Int): Int {
        val value = when {
            (-1 == gravity && 0 == gravity) -> top + topMargin
            // Same centring rule as the horizontal case, applied to the vertical bits.
            16 == (gravity and 0x70) -> (top + 0.45f + (bottom - top - (height + bottomMargin - topMargin)) / 2f).toInt()
            80 == (gravity and 0x70) -> bottom - height - bottomMargin
            else -> top + topMargin
        }
        return value
    }
}
