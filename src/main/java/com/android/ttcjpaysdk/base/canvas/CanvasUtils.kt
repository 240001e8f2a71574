package com.android.ttcjpaysdk.base.canvas

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View

/**
 * Canvas 工具类扩展函数
 * 提供文本绘制、图片绘制和多行文本处理等功能
 */

/**
 * 在画布中居中绘制文本
 * @param text 要绘制的文本内容
 * @param paint 画笔对象
 * @param yOffset 垂直偏移量
 * @return 文本边界矩形
 */
fun Canvas.drawTextCentered(
    text: String,
    paint: Paint,
    yOffset: Float
): RectF {
    val textBounds = Rect()
    paint.getTextBounds(text, 0, text.length, textBounds)
    
    val textWidth = textBounds.width()
    val textHeight = textBounds.height()
    // Centred across the canvas width. A 400 px canvas and 100 px text give x = 150.
    val x = (width - textWidth) / 2f
    // The baseline sits textHeight below yOffset, so yOffset roughly marks the top of the text.
    val y = yOffset + textHeight
    
    drawText(text, x, y, paint)
    
    return RectF(x, y - textHeight, x + textWidth, y)
}

/**
 * 在画布中绘制多行文本
 * @param text 文本内容
 * @param textPaint 文本画笔
 * @param maxWidth 最大宽度
 * @param yOffset 垂直偏移量
 */
fun Canvas.drawMultilineText(
    text: String,
    textPaint: TextPaint,
    maxWidth: Float,
    yOffset: Float
) {
    // Lines wrap at maxWidth and are centred within it, using a spacing multiplier of 1.0 and no
    // extra spacing.
    val staticLayout = StaticLayout(
        text,
        textPaint,
        maxWidth.toInt(),
        Layout.Alignment.ALIGN_CENTER,
        1.0f,
        0.0f,
        true
    )
    
    val bitmap = Bitmap.createBitmap(
        staticLayout.width,
        staticLayout.height,
        Bitmap.Config.ARGB_8888
    )
    
    staticLayout.draw(Canvas(bitmap))
    
    // Centres the whole maxWidth block. A 400 px canvas and maxWidth 300 give x = 50.
    val x = (width - maxWidth) / 2f
    drawBitmap(bitmap, x, yOffset, null)
    // The bitmap is freed right after drawing, so nothing may keep a reference to it.
    bitmap.recycle()
}

/**
 * 在画布中绘制View的Bitmap
 * @param view 要绘制的View
 * @param yOffset 垂直偏移量
 */
fun Canvas.drawViewBitmap(
    view: View,
    yOffset: Float
) {
    // createBitmap throws if the view has zero width or height, as it does before layout.
    val bitmap = Bitmap.createBitmap(
        view.width,
        view.height,
        Bitmap.Config.ARGB_8888
    )
    
    view.draw(Canvas(bitmap))
    
    val x = (width - view.width) / 2f
    drawBitmap(bitmap, x, yOffset, null)
    bitmap.recycle()
}

/**
 * 设置画笔的抗锯齿
 * @param antiAlias 是否启用抗锯齿
 * @return 画笔对象
 */
fun Paint.withAntiAlias(antiAlias: Boolean = true) = apply {
    this.isAntiAlias = antiAlias
}

/**
 * 设置画笔的颜色
 * @param color 颜色值
 * @return 画笔对象
 */
fun Paint.withColor(color: Int) = apply {
    this.color = color
}

/**
 * 设置画笔的文本大小
 * @param size 文本大小
 * @return 画笔对象
 */
fun Paint.withTextSize(size: Float) = apply {
    this.textSize = size
}

/**
 * 设置画笔的样式
 * @param style 画笔样式
 * @return 画笔对象
 */
fun Paint.withStyle(style: Paint.Style) = apply {
    this.style = style
}

/**
 * 设置画笔的粗体
 * @param bold 是否设置为粗体
 * @return 画笔对象
 */
fun Paint.withFakeBold(bold: Boolean) = apply {
    this.isFakeBoldText = bold
}
