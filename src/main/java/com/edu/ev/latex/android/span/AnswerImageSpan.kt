/*
 * Reads the "data-answers" attribute as a JSON list of answer regions, converts each region's text
 * coordinates to pixels with sizeConverter, and paints answer content over the image that the
 * superclass draws. Each region has a data type that picks how it is drawn: centered text, a
 * centered drawable, or a view placed through its margins. Regions are addressed by a global
 * answer index offset by startAnswerIndex. setAnswerView switches a region to VIEW and stores its
 * view data under the region id, and draw reads that data later.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.ViewGroup
import com.edu.android.daliketang.R
import com.edu.ev.latex.android.ImageType
import com.edu.ev.latex.android.data.AnswerDataType
import com.edu.ev.latex.android.data.AnswerViewData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AnswerImageSpan(
    mDrawable: SizedBitmapDrawable,
    imageUrl: String,
    backupUrls: List<String>,
    attributes: HashMap<String, String>,
    private val sizeConverter: (String) -> Int,
    imageType: Int = 2
) :
    CustomImageSpan(mDrawable, imageUrl, backupUrls, ImageType.TAG, imageType) {
    /**
     * Gson needs a concrete subclass to keep the generic ArrayList<AnswerRegion> type at runtime.
     */
    private class RegionListToken : TypeToken<ArrayList<AnswerRegion>>()

    companion object

    /**
     * Global index of the first region; regions cover startAnswerIndex up to startAnswerIndex plus
     * count minus one in JSON order, e.g. start 3 with 2 regions covers 3 and 4.
     */
    var startAnswerIndex = 0

    private val answerRegions = ArrayList<AnswerRegion>()
    /**
     * Keyed by region id; filled by setAnswerView and read in draw for VIEW regions.
     */
    private val viewMap = HashMap<String, AnswerViewData>()

    init {
        // Without the attribute, or when parsing yields null, no regions are added and only the
        // base image is drawn.
        attributes["data-answers"]?.let {
            Gson().fromJson<ArrayList<AnswerRegion>>(it, RegionListToken().type)
                ?.map { answerRegion ->
                    val region = answerRegion.region
                    // The pixel values are written into the region's Int fields in place, and draw
                    // reads only these fields.
                    region.x = sizeConverter(region.xText)
                    region.y = sizeConverter(region.yText)
                    region.width = sizeConverter(region.widthText)
                    region.height = sizeConverter(region.heightText)
                    answerRegion
                }
                ?.also {
                    answerRegions.addAll(it)
                }
        }
    }

    fun getAnswerCount(): Int {
        return answerRegions.size
    }

    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.RED
    }


    /**
     * Last covered index; with no regions it is startAnswerIndex - 1, so containsAnswerIndex is
     * false for every index.
     */
    private fun renderPlaceholder(): Int =
        startAnswerIndex + answerRegions.size - 1

    fun containsAnswerIndex(index: Int): Boolean =
        startAnswerIndex <= index && renderPlaceholder() >= index


    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The base image is drawn first so answers paint on top of it.
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        answerRegions.forEach {
            // Region offsets are relative to the span's x and the line top.
            val left = x + it.region.x
            val cTop = top + it.region.y
            val right = left + it.region.width
            val bottom = cTop + it.region.height
            // Regions with no data type are skipped.
            val type = it.dataType ?: return@forEach
            when (type) {
                AnswerDataType.STRING -> {
                    // The shared paint is saved here and restored at the end of this branch so
                    // that later text keeps its own color and size.
                    val originColor = paint.color
                    val originTextSize = paint.textSize
                    it.textColor?.let { color ->
                        paint.color = color
                    }
                    it.textSize?.let { size ->
                        paint.textSize = size
                    }
                    it.text?.let { text ->
                        val bounds = Rect()
                        paint.getTextBounds(text, 0, text.length, bounds)
                        val textWidth: Int = bounds.width()
                        // 在答题区域内水平居中
                        val startDx = (left + right - textWidth) / 2

                        // The baseline centers the ascent-to-descent box vertically, e.g. cTop 0,
                        // bottom 40, ascent -20 and descent 5 give (40 - 5 + 20) / 2 = 27.
                        canvas.drawText(
                            text,
                            startDx.toFloat(),
                            ((bottom + cTop - paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent) / 2).toFloat(),
                            paint
                        )
                    }
                    paint.color = originColor
                    paint.textSize = originTextSize
                }
                AnswerDataType.DRAWABLE -> {
                    it.drawable?.let {
                        // 在答题区域内居中
                        val horizontalSum = left + right
                        val verticalSum = cTop + bottom
                        it.setBounds(
                            ((horizontalSum - it.intrinsicWidth) / 2).toInt(),
                            (verticalSum - it.intrinsicHeight) / 2,
                            ((horizontalSum + it.intrinsicWidth) / 2).toInt(),
                            (verticalSum + it.intrinsicHeight) / 2
                        )
                        it.draw(canvas)
                    }
                }
                AnswerDataType.VIEW -> {
                    // If no view data is registered for the id or get() yields null, the region is
                    // skipped; the view's left margin takes the region's left edge and
                    // requestLayout applies the new margins.
                    viewMap[it.id]?.view?.get()?.let { weakView ->
                        (weakView.layoutParams as ViewGroup.MarginLayoutParams?)?.also { widgetParams ->
                            widgetParams.leftMargin = left.toInt()
                            // Centers the measured height in the region, e.g. cTop 0, bottom 40
                            // and height 20 give 10.
                            widgetParams.topMargin = (cTop + bottom - weakView.measuredHeight) / 2
                            weakView.setTag(R.id.tag_is_visible, true)
                            weakView.requestLayout()
                        }
                    } ?: return@forEach
                }
                else -> {

                }
            }
        }
    }

    fun getRegionAt(index: Int): AnswerRegion? {
        return if (containsAnswerIndex(index)) {
            // For example, with start 3, index 4 maps to the second region.
            answerRegions[index - startAnswerIndex]
        } else {
            null
        }
    }

    fun setAnswerView(answerIndex: Int, answerViewData: AnswerViewData) {
        // Out-of-range indices are ignored, which is why the non-null assertion below holds.
        if (!containsAnswerIndex(answerIndex)) {
            return
        }
        val region = getRegionAt(answerIndex)!!
        region.dataType = AnswerDataType.VIEW
        // A later call for the same region replaces the earlier view data.
        viewMap[region.id] = answerViewData
    }

}
