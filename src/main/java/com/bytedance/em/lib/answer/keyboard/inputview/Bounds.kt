/*
 * Holds a command item's layout box: position and size relative to its parent, plus an absolute
 * origin and a baseline shift. Both rect methods build a RectF from these, and equality looks at
 * the relative fields only.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

import android.graphics.RectF

/**
 * 命令对象参数
 */
class Bounds(
    // 相对父容器的坐标
    var x: Float = 0f,
    var y: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f,
) {
    // 相对于根节点 bounds 的坐标
    var absoluteX = 0f
    var absoluteY = 0f

    /**
     * 基于当前坐标，返回基准坐标偏移下的 rect
     */
    fun boundsWithOffset(offsetX: Float, offsetY: Float): RectF {
        // Uses only the relative x and y, never the absolute origin; for example x=2, offsetX=10,
        // width=5 gives left 12 and right 17.
        return RectF(
            x + offsetX,
            y + offsetY,
            x + offsetX + width,
            y + offsetY + height
        )
    }

    var baseline: Float = 0f

    fun absoluteBounds(): RectF {
        val left = absoluteX + x
        // The baseline lifts the box upward, so absoluteY=20, y=3, baseline=4 gives a top of 19.
        val top = absoluteY + y - baseline
        return RectF(
            left,
            top,
            width + left,
            height + top
        )
    }

    override fun toString(): String {
        return "bounds{x: $x, y: $y, width: $width, height: $height, absoluteX:${absoluteX}, " +
                "absoluteY：$absoluteY}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bounds) return false
        // absoluteX, absoluteY and baseline are ignored, so two boxes under different origins can
        // still be equal; hashCode uses the same four fields.
        return x.compareTo(other.x) == 0 &&
            y.compareTo(other.y) == 0 &&
            width.compareTo(other.width) == 0 &&
            height.compareTo(other.height) == 0
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

}
