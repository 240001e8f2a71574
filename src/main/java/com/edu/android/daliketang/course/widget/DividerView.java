/*
 * Draws one dashed line through the view's center, horizontal or vertical. initAttributes reads
 * the dash sizes, color and orientation from course_DividerView attributes once, at construction,
 * and builds the paint. onDraw uses only that paint and the current view size, so changing
 * lineColor or other fields afterward does not change what is drawn.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * dashGap: 每段实线部分的长度
 * dashLength: 相邻两段之间的空白长度
 * dashThickness: 画笔宽度
 */

public  class DividerView extends View {

    /**
     * Orientation values matched against the course_divider_orientation attribute. Any value other
     * than HORIZONTAL draws a vertical line.
     */
    public static int HORIZONTAL = 0;
    public static int VERTICAL = 1;

    private Paint linePaint;
    private int dashGap;
    private int dashLength ;
    private int dashThickness ;
    private int orientation;
    int lineColor;

    public DividerView(Context context) {
        this(context,null);
    }

    public DividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 5714).isSupported) {
            return;
        }
        TypedArray a;
        // Attributes are resolved through the theme with no default style. The TypedArray is
        // recycled in finally even if a read throws.
        a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.course_DividerView, 0, 0);
        try {
            // When an attribute is absent, the defaults are 5px for both dash values, 3px
            // thickness and black.
            dashGap = a.getDimensionPixelSize(R.styleable.course_DividerView_course_dashGap, 5);
            dashLength = a.getDimensionPixelSize(R.styleable.course_DividerView_course_dashLength, 5);
            dashThickness = a.getDimensionPixelSize(R.styleable.course_DividerView_course_dashThickness, 3);
            lineColor = a.getColor(R.styleable.course_DividerView_course_divider_line_color, Color.BLACK);
            orientation = a.getInt(R.styleable.course_DividerView_course_divider_orientation, HORIZONTAL);
        } finally {
            a.recycle();
        }
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dashThickness);
        // Round caps extend each dash by half the stroke width at both ends. With the 3px default,
        // each visible dash is 3px longer and each gap 3px shorter than the intervals state.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        float[] intervals = new float[]{dashGap, dashLength}; //先画 dashGap 长度, 再空出 dashLength 长度
        // The two intervals repeat along the whole line, starting at phase 0, with a drawn segment
        // at the line's start.
        linePaint.setPathEffect(new DashPathEffect(intervals, 0));
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 5715).isSupported) {
            return;
        }
        if (orientation == HORIZONTAL) {
            //draw the horizontal line in the middle
            float centerLine = 0.5f * getHeight();
            // The line runs the full width at half the height, so a 100x8 view draws from (0,4) to
            // (100,4). A view shorter than dashThickness clips the stroke.
            canvas.drawLine(0, centerLine, getWidth(), centerLine, linePaint);
        } else {
            //draw the vertical line in the middle
            float centerLine = 0.5f * getWidth();
            // The line runs the full height at half the width, mirroring the horizontal case.
            canvas.drawLine(centerLine, 0, centerLine, getHeight(), linePaint);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
