/*
 * Paints a background into destBitmap, stretched to fill it. It then draws one line of bold,
 * centred text on top when txt is not empty, and returns the same destBitmap it was given. The
 * background is backBitmap when it is provided, otherwise the drawable resource whose id is y.
 */
package com.edu.classroom.stimulate.common.ui.util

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

object BitmapTextDrawer {
    /**
     * y is a resource id used only when backBitmap is null. targetY is the text baseline in
     * destBitmap pixels. A tsize of zero or below falls back to 36.
     */
    @JvmStatic
    fun drawText(context: Context, y: Int, backBitmap: Bitmap?, destBitmap: Bitmap, txt: String = "", targetY: Float, tsize: Float = 36f): Bitmap {
        val result = PatchProxy.proxy(arrayOf(context, y, backBitmap, destBitmap, txt, targetY, tsize), null, changeQuickRedirect, true, 39574)
        if (result.isSupported) {
            return result.result as Bitmap
        }
        var canvas = Canvas(destBitmap)
        var paint = Paint()
        paint.isDither = true
        paint.isFilterBitmap = true
        var width = destBitmap.width
        var height = destBitmap.height
        // Each background is scaled from its full bounds to this rect, so its aspect ratio is not
        // kept when the sizes differ.
        var outRect = Rect(0, 0, width, height)
        if (backBitmap == null) {
            var bitmap = BitmapFactory.decodeResource(context.resources, y)
            canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), outRect, paint)
        } else {
            canvas.drawBitmap(backBitmap, Rect(0, 0, backBitmap.width, backBitmap.height), outRect, paint)
        }
        // With an empty txt, the default, only the background is drawn.
        if (!TextUtils.isEmpty(txt)) {
            var paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
            paint1.textSize = if (tsize <= 0) 36f else tsize
            paint1.color = context.resources.getColor(R.color.font_color_f4)
            paint1.typeface = Typeface.DEFAULT_BOLD
            paint1.textAlign = Paint.Align.CENTER
            // Centre alignment makes x the text's horizontal midpoint; for example, a
            // 300-pixel-wide bitmap centres the text at x 150.
            canvas.drawText(txt, outRect.centerX().toFloat(), targetY, paint1)
        }
        return destBitmap
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
