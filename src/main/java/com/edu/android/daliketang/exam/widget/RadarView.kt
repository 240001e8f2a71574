/*
 * Draws a radar chart whose axes come from a list of RadarEntry, with two overlaid polygons per
 * entry set (value and subValue) on a four-ring grid, and places one TextView label at the tip of
 * each axis. setDataList is the only entry point: it stores the list, derives the axis count and
 * angle step, computes the centre and content height, rebuilds the label children and requests
 * layout. dispatchDraw then draws the grid and data polygons around that centre, and onMeasure
 * uses the computed height. The Path instance is shared and reset for every polygon.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.exam.entity.RadarEntry
import org.jetbrains.anko.b_2
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Axis i sits at angle PI - angleStep*i with x = r*sin and y = r*cos, so axis 0 points straight up
 * (0, -r) and the axes run clockwise; with 6 axes, axis 1 lands at (0.866r, -0.5r).
 */
class RadarView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    // 数据点的最大值
    private val maxValue = 100f
    // 轴的条数
    private var axisCount = 6
    // 雷达图多边形的最大半径
    private var radius = b_2.a(context, 106)
    // 弧度间隔
    private var angleStep = 0f
    // 雷达图的中心点X轴坐标
    private var centerX = 0f
    // 雷达图的中心点Y轴坐标
    private var centerY = 0f
    // 画网格的Paint实例
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 画数据区域的Paint实例
    private val dataPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // 网格颜色
    private val gridColor = Color.parseColor("#ffEBE8DF")
    private val gridFillColor = Color.parseColor("#ffF8F8F8")
    // 标签的颜色
    private val labelColor = Color.parseColor("#ff7f7f80")
    // 数据区域描边颜色
    private val dataStrokeColor = Color.parseColor("#10A4FF")
    // 数据区域填充颜色
    private val dataFillColor = Color.parseColor("#1A3D67FF")
    // 数据区域描边颜色(主色)
    private val primaryStrokeColor = Color.parseColor("#FF7E11")
    // 数据区域填充颜色(主色)
    private val primaryFillColor = Color.parseColor("#1AFF7E11")
    // 网格线宽
    private val gridStrokeWidth = b_2.a(context, 1).toFloat()
    // 数据区域线宽
    private val dataStrokeWidth = b_2.a(context, 1).toFloat()
    // 标签文字大小
    private val labelTextSize = 12f
    // 标签与雷达图的间距
    private val labelPadding = b_2.a(context, 10).toFloat()
    // 用于记录数据
    private var dataList: List<RadarEntry>? = null
    // 用于记录实际高度
    private var contentHeight: Int = 0
    // 用于缓存Path实例
    private val path = Path()

    init {
        // 网格颜色
        gridPaint.color = gridColor
    }

    /**
     * Children (the labels) are drawn first by super, and the polygons are painted afterwards on
     * top of them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Without data nothing but the children is drawn.
        if (!hasValidData()) {
            return
        }
        // save/restore keeps the translation to the centre from leaking into later drawing, so the
        // polygon maths can use the centre as origin.
        canvas.save()
        // 变换坐标系到中心点
        canvas.translate(centerX, centerY)
        drawGrid(canvas)
        drawData(canvas)
        canvas.restore()
    }

    private fun drawGrid(canvas: Canvas) {
        // 线条宽度
        gridPaint.strokeWidth = gridStrokeWidth
        // 网格层数
        val layerCount = 4

        val gridStep = radius / layerCount

        // Rings are drawn from outermost inward so that the fill of the outer ring does not cover
        // the inner rings' strokes.
        for (i in layerCount downTo 1) {
            val layerRadius = gridStep * i
            path.reset()
            for (j in 0 until axisCount) {
                val x = (layerRadius * sin(PI - angleStep * j)).toFloat()
                val y = (layerRadius * cos(PI - angleStep * j)).toFloat()
                if (j == 0) {
                    // 将画笔移动到起点
                    path.moveTo(x, y)
                } else {
                    // 将线条画到下一点
                    path.lineTo(x, y)
                }
            }
            // 将路径闭合
            path.close()
            // 描边
            gridPaint.color = gridColor
            // Colour and style are set again on every pass because the fill branch below leaves
            // the paint in fill mode.
            gridPaint.style = Paint.Style.STROKE
            canvas.drawPath(path, gridPaint)

            if(i == layerCount) {
                // 填充
                gridPaint.color = gridFillColor
                gridPaint.style = Paint.Style.FILL
                canvas.drawPath(path, gridPaint)
            }
        }
    }

    /**
     * 添加标签
     */
    @SuppressLint("SetTextI18n")
    private fun addLabels() {
        // 移除所有子View，防止多次调用时，View重复
        removeAllViews()
        // 添加标签
        for (i in 0 until axisCount) {
            val label = TextView(context)
            label.gravity = Gravity.CENTER
            label.setTextColor(labelColor)
            label.textSize = labelTextSize
            label.includeFontPadding = false
            // Labels of 6 or more characters become two lines of 4 and 2 characters, and anything
            // after the sixth character is not shown; shorter labels stay on one line.
            if (dataList!![i].label.length >= 6) {
                label.text = "${dataList!![i].label.substring(0, 4)}\n${dataList!![i].label.substring(4, 6)}"
            } else {
                label.text = dataList!![i].label
            }
            label.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            var x = (radius * sin(PI - angleStep * i)).toFloat()
            var y = (radius * cos(PI - angleStep * i)).toFloat()
            // Within 5 px of the vertical axis the label is centred on it horizontally; otherwise
            // it is pushed outward by labelPadding, and on the left side it is also shifted by its
            // own width so that its right edge faces the tip.
            if (abs(x) < 5) {
                x -= (label.measuredWidth / 2).toFloat()
            } else if (x > 0) {
                x += labelPadding
            } else if (x < 0) {
                x -= labelPadding + label.measuredWidth
            }

            // Same rule vertically: the top axis (y = -radius) puts the label above the tip by
            // padding plus its height.
            if (abs(y) < 5) {
                y -= (label.measuredHeight / 2).toFloat()
            } else if (y > 0) {
                y += labelPadding
            } else if (y < 0) {
                y -= labelPadding + label.measuredHeight
            }

            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Margins are in view coordinates, so the centre offset is added back here, unlike in
            // the translated canvas drawing.
            layoutParams.leftMargin = (centerX + x).toInt()
            layoutParams.topMargin = (centerY + y).toInt()
            addView(label, layoutParams)
        }
    }

    private fun drawData(canvas: Canvas) {
        // 线条宽度
        dataPaint.strokeWidth = dataStrokeWidth
        // dataIndex为0绘制主数据，为1绘制从数据
        for (dataIndex in 0..1) {
            // Pass 0 draws value in the primary colours and pass 1 draws subValue over it.
            path.reset()
            for (i in 0 until axisCount) {
                // 数据比例
                val valueRatio = (if (dataIndex == 0) dataList!![i].value else dataList!![i].subValue) / maxValue
                // 数据的X轴坐标
                val x = (radius * sin(PI - angleStep * i) * valueRatio).toFloat()
                // 数据的Y轴坐标
                val y = (radius * cos(PI - angleStep * i) * valueRatio).toFloat()
                if (i == 0) {
                    // 将画笔移动到起点
                    path.moveTo(x, y)
                } else {
                    // 将线条画到下一点
                    path.lineTo(x, y)
                }
            }
            // 将路径闭合
            path.close()
            // 描边
            dataPaint.color = if (dataIndex == 0) {
                primaryStrokeColor
            } else {
                dataStrokeColor
            }
            dataPaint.style = Paint.Style.STROKE
            canvas.drawPath(path, dataPaint)
            // 填充
            dataPaint.color = if (dataIndex == 0) {
                primaryFillColor
            } else {
                dataFillColor
            }
            dataPaint.style = Paint.Style.FILL
            canvas.drawPath(path, dataPaint)
        }
    }

    /**
     * 设置数据
     */
    fun setDataList(dataList: List<RadarEntry>?) {
        // Null or fewer than 3 entries throws, which is why hasValidData only effectively guards
        // the state before the first call.
        if (dataList == null || dataList.size < 3) {
            throw RuntimeException("The number of data can not be less than 3")
        }
        // axisCount and angleStep must be set before computeBounds and addLabels, which both read
        // them, and computeBounds must run first because labels use centerX and centerY.
        this.dataList = dataList
        // 记录轴的数量
        this.axisCount = dataList.size
        // 计算弧度步长
        this.angleStep = (2 * PI / axisCount).toFloat()
        // 计算高度与中心值
        computeBounds()
        // 添加标签
        addLabels()
        // 请求重新布局
        requestLayout()
    }

    /**
     * 计算高度与中心值
     */
    private fun computeBounds() {
        // 记录最大与最小值
        var min = Int.MAX_VALUE
        var max = Int.MIN_VALUE
        // Tracks the vertical extent of the axis tips. With 6 axes the tips lie at -r, -0.5r,
        // 0.5r, r, 0.5r, -0.5r, so the span is 2r; with 3 axes it is -r to 0.5r, a span of 1.5r.
        for (i in 0 until axisCount) {
            val value = (radius * cos(PI - angleStep * i)).toInt()
            min = min(min, value)
            max = max(max, value)
        }
        // 标签文字高度有个基础的固定高度
        contentHeight = max - min + b_2.a(context, 90)
        // 数据区域的中心值
        centerX = n.a(context) * 0.5f
        // Axis 0 always gives cos(PI) = -1, so min is -radius (truncated), and the centre sits
        // that far plus the value from b_2.a(context, 45) below the top.
        centerY = abs(min) + b_2.a(context, 45).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Before any data is set, contentHeight is 0 and the width spec is reused as the height
        // spec; afterwards the height is forced to contentHeight.
        super.onMeasure(widthMeasureSpec, if (contentHeight == 0) widthMeasureSpec else
            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY))
    }

    private fun hasValidData(): Boolean {
        return dataList?.size != null && dataList?.size!! >= 3
    }
}
