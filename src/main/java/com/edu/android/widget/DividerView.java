/*
 * Draws a single dashed line through the center of the view, horizontally across its width or
 * vertically down its height. The dash sizes, line color and orientation come from the DividerView
 * styled attributes. They are read once in the constructor and baked into one Paint that onDraw
 * reuses.
 */
package com.edu.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DividerView extends View {
    public static ChangeQuickRedirect patchRedirect;

    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    int lineColor;
    private Paint paint;
    private int orientation;
    private int dashGap;
    private int dashLength;
    private int dashThickness;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 21728).isSupported) {
            return;
        }
        // Defaults when an attribute is absent are a 2 px gap, 6 px length, 2 px thickness, opaque
        // black and vertical orientation.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        try {
            this.dashGap = styledAttributes.getDimensionPixelSize(R.styleable.DividerView_dashGap, 2);
            this.dashLength = styledAttributes.getDimensionPixelSize(R.styleable.DividerView_dashLength, 6);
            this.dashThickness = styledAttributes.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 2);
            this.lineColor = styledAttributes.getColor(R.styleable.DividerView_divider_line_color, 0xFF000000);
            this.orientation = styledAttributes.getInt(R.styleable.DividerView_divider_orientation, ORIENTATION_VERTICAL);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            styledAttributes.recycle();
        }
        // The paint is built only here, so changing a field after construction does not change
        // what is drawn.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dashThickness);
        // Round caps extend each dash by half the stroke width at both ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new DashPathEffect(new float[] { dashGap, dashLength }, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 21729).isSupported) {
            return;
        }
        // Any orientation value other than ORIENTATION_HORIZONTAL, including unknown ones, draws
        // the vertical line.
        if (this.orientation == ORIENTATION_HORIZONTAL) {
            // Draw Horizontal Line
            float y = getHeight() * .5f;
            canvas.drawLine(0f, y, getWidth(), y, paint);
        } else {
            // Draw Vertical Line
            float x = getWidth() * .5f;
            canvas.drawLine(x, 0f, x, getHeight(), paint);
        }
    }

}
