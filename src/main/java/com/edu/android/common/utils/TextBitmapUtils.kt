/*
 * Renders a label image: a drawable resource is decoded and stretched to fill a new ARGB_8888
 * bitmap of the requested size, and optional bold text is drawn over it, centered horizontally.
 */
package com.edu.android.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object TextBitmapUtils {
    @JvmField
    var redirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun createTextBitmap(context: Context, resId: Int, text: String = "", y: Float, textSize: Float = 36F,
                         width: Int = 300, height: Int = 88): Bitmap {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, resId, text, y, textSize, width, height), null, redirect, true, 2164)
        if (result.isSupported) {
            return result.result as Bitmap
        }
        var bitmap = BitmapFactory.decodeResource(context.resources, resId)

        // Non-positive sizes fall back to 300 by 88, the same as the defaults. Without
        // JvmOverloads, Java callers get no defaults and must pass every argument.
        val bgWidth = if (width <= 0) 300 else width
        val bgHeight = if (height <= 0) 88 else height

        val newBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)

        val paint = Paint()
        paint.isDither = true
        paint.isFilterBitmap = true

        // The whole source image is scaled to dstRect, so its aspect ratio is not kept.
        val srcRect = Rect(0, 0, bitmap.width, bitmap.height)
        val dstRect = Rect(0, 0, bgWidth, bgHeight)
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint)

        if (!TextUtils.isEmpty(text)) {
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.textSize = if (textSize <= 0) 36F else textSize
            textPaint.color = context.resources.getColor(R.color.font_color_f4)
            textPaint.typeface = Typeface.DEFAULT_BOLD
            textPaint.textAlign = Paint.Align.CENTER

            // Text is centered on dstRect's middle column, 150 for the default width of 300, and y
            // is the text baseline, not its top.
            canvas.drawText(text, dstRect.centerX().toFloat(), y, textPaint)
        }
        return newBitmap
    }
}
