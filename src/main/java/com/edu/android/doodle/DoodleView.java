/*
 * Shows a doodle board at a fixed 4:3 aspect ratio, paints a background color and every stroke
 * element, and hands touch input to a DoodleManager. The manager learns the view size either when
 * it is attached after layout or on each later size change, so the attach order does not matter.
 * Elements are replaced as a whole list through setElements, which schedules a redraw. Touches
 * reach the manager only while it is set and reports itself editable.
 */
package com.edu.android.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.edu.android.doodle.element.DoodleElement;
import com.edu.android.doodle.element.DoodleStroke;
import com.edu.android.doodle.log.DoodleLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @描述: 涂鸦面板.
 */
public class DoodleView extends View {

    private List<DoodleElement> elements;

    private DoodleManager doodleManager;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * -1 marks that no size has been laid out yet, so setDoodleManager knows whether it can push a
     * size right away.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;

    public void setDoodleManager(DoodleManager doodleManager) {
        this.doodleManager = doodleManager;
        // A manager attached after layout gets the current size at once; one attached earlier gets
        // it from onSizeChanged instead.
        if (viewWidth > 0 & viewHeight > 0) {
            this.doodleManager.onViewSizeChanged(viewWidth, viewHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
// 保持 4:3的比例
        float vw = width;
        // Width is tried first, and height limits it only when needed: for 800x500, vh = 600
        // exceeds 500, so the result is about 666x500.
        float vh = width * 3f / 4f;
        if (vh > height) {
            vw = height * 4f / 3f;
            vh = height;
        }
        setMeasuredDimension((int) vw, (int) vh);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DoodleLogger.getInstance().log("doodle_DoodleView",
                "onSizeChanged newWidth " + w + " newHeight " + h + " oldWidht " + oldw + " oldHeight " + oldh);
        viewWidth = w;
        viewHeight = h;
        if (doodleManager != null) {
            doodleManager.onViewSizeChanged(viewWidth, viewHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (doodleManager == null) {
            return;
        }

        long t = SystemClock.elapsedRealtime();
        DoodleLogger.getInstance().log("doodle_DoodleView", "onDraw");

        // 复制一份元素列表再遍历绘制
        List<DoodleElement> els = Collections.synchronizedList(new ArrayList<>());
        // Before setElements is called, elements is null and only the background is painted.
        if (elements != null) {
            els.addAll(elements);
        }
        canvas.drawColor(doodleManager.getConfig().getBackgroundColor());

        // Only DoodleStroke elements are drawn; any other element type is skipped.
        for (DoodleElement e : els) {
            if (e instanceof DoodleStroke) {
                ((DoodleStroke) e).getDrawer().draw(canvas);
            }
        }

        long t1 = SystemClock.elapsedRealtime();
        DoodleLogger.getInstance().log("doodle_DoodleView", "draw time " + (t1 - t));
    }

    public void setElements(List<DoodleElement> en) {
        this.elements = en;
        // postInvalidate can be called off the UI thread, so setElements may be called from any
        // thread.
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (doodleManager == null) {
            return super.onTouchEvent(event);
        }
        if (!doodleManager.isEditable()) {
            /* 不能编辑，只读模式*/
            return super.onTouchEvent(event);
        }
        // 只处理第一个触点
        if (event.getPointerId(0) == 0) {
            // Only events whose index-0 pointer has id 0 reach the manager.
            doodleManager.handleTouchEvent(event);
        }

        // The event is consumed even when it is not forwarded, so the rest of the gesture keeps
        // arriving here.
        return true;
    }
}
