package com.edu.android.daliketang.photosearch.util

import android.content.Context
import android.text.Html
import android.text.TextPaint
import kotlin.math.max
import kotlin.math.min

/**
 * Finds the size a formatted question is drawn at so that it fits the room it is given: its text at [textSize] and
 * each answer blank [answerSize] wide and high, in [maxWidth] and, line by line, [maxHeight]. The scale is at most
 * 1, so a question that fits keeps its size. With [multiLine] false the question is measured as one line.
 */
object TextFitter {
    private val answerTag = Regex("<answer[^>]*>.*?</answer>|<answer[^>]*/>")

    fun fitText(
        text: String,
        context: Context,
        textSize: Float,
        answerSize: Int,
        maxWidth: Int,
        maxHeight: Int,
        multiLine: Boolean
    ): FontScaleResult {
        val paint = TextPaint().apply { this.textSize = textSize }
        val lines = text.split("<br>").let { if (multiLine) it else listOf(it.joinToString(" ")) }
        var width = 0f
        for (line in lines) {
            val answers = answerTag.findAll(line).count()
            val plain = Html.fromHtml(line.replace(answerTag, "")).toString()
            width = max(width, paint.measureText(plain) + answers * answerSize)
        }
        val height = lines.size * max(paint.fontSpacing, answerSize.toFloat())
        var scale = 1f
        if (width > 0 && maxWidth > 0) scale = min(scale, maxWidth / width)
        if (height > 0 && maxHeight > 0) scale = min(scale, maxHeight / height)
        return FontScaleResult(textSize * scale, scale)
    }
}
