/*
 * Circle shape built from a CircleAction: center and radius are kept in units of 1/10000 of the
 * canvas size and converted to pixels from the context's data size on each draw or hit test. draw
 * honors visibility and forwards to a parent, drawPreview draws only while the preview flag is on,
 * and hitTest checks whether the query segment's endpoints sit on opposite sides of the circle.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.edu.classroom.doodle.convert.DensityUtils;
import com.edu.classroom.doodle.contract.DoodleContext;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.CircleAction;

/**
 * 圆形
 */
public class CircleShape extends BaseShape {
    /**
     * Pixel values recomputed on each draw and hit test; they only hold the last conversion.
     */
    private int cx;
    private int cy;
    private int radius;

    /**
     * Radius in 1/10000 units of canvas width, so the circle stays round when height differs.
     */
    private int radiusRatio;
    private int xRatio;
    private int yRatio;

    public CircleShape(CircleAction action, DoodleContext context) {
        super(action.getWeight(),
                action.getTimestamp(),
                action.getUserId(),
                parseColor(action.getColor()), scaleToCanvas(action.getWidth()), context);
        this.xRatio = action.getCenterX();
        this.yRatio = action.getCenterY();
        this.radiusRatio = action.getRadius();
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

        drawCircle(canvas);
    }

    @Override
    public void drawPreview(Canvas canvas) {
        if (null == canvas || !preview) {
            return;
        }
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        int cw = context.getData().getWidth();
        int ch = context.getData().getHeight();

        // Example: xRatio 5000 on an 800-pixel-wide canvas gives cx = 400.
        cx = (int) (xRatio * cw / 10000f);
        cy = (int) (yRatio * ch / 10000f);
        radius = (int) (radiusRatio * cw / 10000f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
        // Switches to FILL for a center dot half a stroke wide; the next call resets STROKE first.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, paint.getStrokeWidth() / 2, paint);
    }

    @Override
    public boolean hitTest(float point1X, float point1Y,
                           float point2X, float point2Y) {
        if (isDraft()) {
            return false;
        }

        if (null != parent) {
            return parent.hitTest(point1X, point1Y, point2X, point2Y);
        }

        boolean inside1, inside2;

        int cw = context.getData().getWidth();
        int ch = context.getData().getHeight();

        point1X = point1X * cw / 10000f;
        point1Y = point1Y * ch / 10000f;

        point2X = point2X * cw / 10000f;
        point2Y = point2Y * ch / 10000f;

        inside1 = isPointInside(point1X, point1Y);
        inside2 = isPointInside(point2X, point2Y);
        // True only when exactly one endpoint is inside, e.g. center (400,300) radius 100 with
        // points (400,300) and (600,300); both inside or both outside gives false.
        return inside1 ^ inside2;
    }

    private boolean isPointInside(float x, float y) {
        int cw = context.getData().getWidth();
        int ch = context.getData().getHeight();

        cx = (int) (xRatio * cw / 10000f);
        cy = (int) (yRatio * ch / 10000f);
        radius = (int) (radiusRatio * cw / 10000f);

        // Strict comparison, so points exactly on the rim count as outside; the squared distance
        // is truncated to int first.
        return ((int) (((x - cx) * (x - cx) + (y - cy) * (y - cy))) < radius * radius);
    }

}
