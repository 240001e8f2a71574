/*
 * Closed polygon outline built from a RectangleAction's point list, with points kept in 1/10000
 * canvas units and scaled to the context's data width and height on each draw or hit test. draw
 * honors visibility and forwards to a parent, drawPreview depends only on the preview flag, and
 * both stroke each edge including the closing edge back to the first point. hitTest turns the
 * query segment into a rectangle and checks it against the edges.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.edu.classroom.doodle.convert.DensityUtils;
import com.edu.classroom.doodle.convert.RectPool;
import com.edu.classroom.doodle.contract.DoodleContext;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.RectangleAction;
import com.edu.classroom.doodle.model.action.StrokeAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 矩形
 */
public class PolygonShape extends BaseShape {

    /**
     * Copied from the action at construction; when the action has no list it stays empty and
     * nothing is drawn.
     */
    private List<StrokeAction.StrokePoint> points = new ArrayList<>();

    public PolygonShape(RectangleAction action, DoodleContext context) {
        super(action.getWeight(),
                action.getTimestamp(),
                action.getUserId(),
                parseColor(action.getColor()), scaleToCanvas(action.getWidth()),
                context);
        if (action.getPointList() != null) {
            points.addAll(action.getPointList());
        }
        // Round joins and caps make the separately drawn edges meet cleanly at the vertices.
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtils.scaleByLevel(DoodleConfig.get().getContext(), brushSize, widthRatio));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }

        if (null == canvas) {
            return;
        }

        if (null != parent) {
            parent.draw(canvas);
            return;
        }

        drawPolygon(canvas);
    }

    @Override
    public void drawPreview(Canvas canvas) {
        if (null == canvas || !preview) {
            return;
        }
        drawPolygon(canvas);
    }

    @Override
    public boolean hitTest(float point1X, float point1Y, float point2X, float point2Y) {
        if (isDraft()) {
            return false;
        }

        if (null != parent) {
            return parent.hitTest(point1X, point1Y, point2X, point2Y);
        }

        boolean hasIntersect = false;

        int cw = context.getData().getWidth();
        int ch = context.getData().getHeight();
        float x1 = point1X * cw / 10000f;
        float y1 = point1Y * ch / 10000f;
        float x2 = point2X * cw / 10000f;
        float y2 = point2Y * ch / 10000f;
        float left;
        float top;
        float right;
        float bottom;

        if (x1 < x2) {
            left = x1;
            right = x2;
        } else {
            left = x2;
            right = x1;
        }

        if (y1 < y2) {
            top = y1;
            bottom = y2;
        } else {
            top = y2;
            bottom = y1;
        }

        // A near-vertical or near-horizontal segment gives a thin box, so it is widened by 2
        // pixels on each side; e.g. x1 = x2 = 100 gives left 98, right 102.
        if (right - left < 4) {
            left = left - 2;
            right = right + 2;
        }

        if (bottom - top < 4) {
            top = top - 2;
            bottom = bottom + 2;
        }

        // Comes from a shared pool and is recycled on both paths.
        RectF rect = RectPool.obtainRect(left, top, right, bottom);

        int length = points.size();
        // next wraps to 0 on the last point so the closing edge is tested; the loop does not stop
        // at the first hit.
        for (int i = 0; i < length; i++) {
            int next = i + 1;
            if (next == length) {
                next = 0;
            }

            if (segmentIntersectsRect(rect, points.get(i).x * cw / 10000f, points.get(i).y * ch / 10000f,
                    points.get(next).x * cw / 10000f, points.get(next).y * ch / 10000f)) {
                hasIntersect = true;
            }
        }

        RectPool.recycleRect(rect);

        if (hasIntersect) {
            return true;
        }

        // BaseShape.hitTest returns false, so without an edge hit the result is false.
        return super.hitTest(x1, y1, x2, y2);
    }

    private void drawPolygon(Canvas canvas) {
        int cw = context.getData().getWidth();
        int ch = context.getData().getHeight();
        int length = points.size();
        // Fewer than three points draw nothing here, while hitTest still checks whatever edges
        // exist.
        if (length < 3) {
            return;
        }

        for (int i = 0; i < length; i++) {
            int next = i + 1;
            if (next == length) {
                next = 0;
            }

            canvas.drawLine(points.get(i).x * cw / 10000f, points.get(i).y * ch / 10000f,
                    points.get(next).x * cw / 10000f, points.get(next).y * ch / 10000f, paint);
        }
    }
}
