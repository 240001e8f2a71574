/*
 * Draws a row of dots sized from radius: each dot is 2 × radius wide with radius of space between,
 * so dot centres sit 3 × radius apart. The dot count comes from realCount when it is above zero,
 * otherwise from the attached pager's adapter. Page position and scroll fraction arrive through
 * the pager's page-change callbacks, are stored in currentPage and pageOffset, and onDraw reads
 * them on the next redraw.
 */
package com.edu.android.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Dots for the pages of a ViewPager: one circle in the page colour (with a stroke when its width is above 0) for each
 * page, the current one filled in the fill colour. A pager whose adapter loops is given its real page count. With
 * snap the fill moves when a page is selected, else it follows the scroll.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Fully transparent by default, so onDraw skips the page circles until a colour with some
     * alpha is set.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp by default; the measured size and every dot position scale with it, which is why
     * setRadius also requests a layout.
     */
    private float radius;
    private boolean centered = true;
    private boolean snap;
    private int realCount;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFDDDDDD);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /** The number of pages to show dots for, when the adapter loops over them. */
    public void setRealCount(int count) {
        realCount = count;
        requestLayout();
        invalidate();
    }

    /** The same as setRealCount. */
    public void setPageCount(int count) {
        setRealCount(count);
    }

    /**
     * Moves this listener from the old pager to the new one and starts at its current item; null
     * only detaches. The same pager again returns early, so the listener is never added twice.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /**
     * A positive realCount wins over the adapter; with no pager or no adapter the count is 0,
     * which onDraw treats as nothing to draw.
     */
    private int count() {
        if (realCount > 0) {
            return realCount;
        }
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // Example: 4 dots at radius 6 px need 4 × 12 + 3 × 6 = 66 px plus padding; the cast drops
        // any fraction and the +1 makes up for it. With no dots only the padding and the 1 remain.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float step = radius * 3;
        float left = getPaddingLeft() + radius;
        if (centered) {
            // Shifts the row right by half the room left over after padding and dots, so it sits
            // in the middle of a wider view.
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - (count * 2 * radius + (count - 1) * radius)) / 2f;
        }
        float cy = getPaddingTop() + radius;
        // With a stroke, the page circle shrinks by half the stroke width so that the ring drawn
        // at the full radius lies around it; the ring is drawn only in that case.
        float pageRadius = strokePaint.getStrokeWidth() > 0 ? radius - strokePaint.getStrokeWidth() / 2f : radius;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageRadius, pagePaint);
            }
            if (pageRadius != radius) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        // Folds a looping adapter's position onto the shown dots: with 3 dots, position 7 lands on
        // dot 1. The count check above keeps this from dividing by zero.
        int page = currentPage % count;
        float fillX = left + page * step;
        // Without snap the fill slides toward the next dot by the scroll fraction, so offset 0.5
        // puts it halfway; on the last dot it stays put rather than sliding past the row.
        if (!snap && page < count - 1) {
            fillX += pageOffset * step;
        }
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        // With snap only onPageSelected redraws, so the fill jumps straight to the chosen page.
        if (!snap) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
