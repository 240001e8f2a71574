/*
 * Draws a triangle outline from three stored points and tests whether a drag rectangle touches its
 * edges. Point coordinates are in units of one ten-thousandth of the canvas, converted to pixels
 * on every draw and hit test using the current canvas size. draw and drawPreview stroke the same
 * three edges, but draw also honors visibility and delegates to a parent. Each method first offers
 * its arguments to PatchProxy, and a supported result replaces the body.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.edu.classroom.doodle.contract.DoodleContext;
import com.edu.classroom.doodle.convert.DensityUtils;
import com.edu.classroom.doodle.convert.RectPool;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.StrokeAction;
import com.edu.classroom.doodle.model.action.TriangleAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class TriangleShape extends BaseShape {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Copied from the action. Only a list of exactly three points is drawn or edge-tested.
     */
    private List<StrokeAction.StrokePoint> points = new ArrayList<>();

    public TriangleShape(TriangleAction action, DoodleContext context) {
        super(action.getWeight(), action.getTimestamp(), action.getUserId(),
                parseColor(action.getColor()),
                BaseShape.scaleToCanvas(action.getWidth()),
                context);
        // A null point list leaves the shape empty, so it draws nothing.
        if (action.getPointList() != null) {
            this.points
                    .addAll(action.getPointList());
        }
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        // Stroke width comes from the scaled brush size passed through DensityUtils together with
        // widthRatio.
        float scaledBrushSize = DensityUtils.scaleByLevel(DoodleConfig.get().getContext(), brushSize, widthRatio);
        paint.setStrokeWidth(scaledBrushSize);
    }


    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, redirectTarget, false, 30135).isSupported) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        if (canvas == null) {
            return;
        }
        // With a parent set, the parent is drawn instead of this shape.
        if (parent != null) {
            parent.draw(canvas);
            return;
        }

        int w = context.getData().getWidth();
        int h = context.getData().getHeight();

        if (points.size() == 3) { //三角形3个点
            // A point at x 5000 on an 800 px wide canvas lands at x 400.
            float x1 = points.get(0).x * w / 10000.0F;
            float y1 = points.get(0).y * h / 10000.0F;
            float x2 = points.get(1).x * w / 10000.0F;
            float y2 = points.get(1).y * h / 10000.0F;
            float x3 = points.get(2).x * w / 10000.0F;
            float y3 = points.get(2).y * h / 10000.0F;
            // Three separate lines close the outline, and the round join and cap soften the
            // corners.
            canvas.drawLine(x1, y1, x2, y2, paint);
            canvas.drawLine(x2, y2, x3, y3, paint);
            canvas.drawLine(x1, y1, x3, y3, paint);
        }

    }

    @Override
    public void drawPreview(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, redirectTarget, false, 30136).isSupported) {
            return;
        }
        // Preview draws only while the preview flag is set, and it skips the visibility and parent
        // checks made by draw.
        if (canvas == null || !preview) {
            return;
        }
        int w = context.getData().getWidth();
        int h = context.getData().getHeight();

        if (points.size() == 3) { //三角形3个点
            float x1 = points.get(0).x * w / 10000.0F;
            float y1 = points.get(0).y * h / 10000.0F;
            float x2 = points.get(1).x * w / 10000.0F;
            float y2 = points.get(1).y * h / 10000.0F;
            float x3 = points.get(2).x * w / 10000.0F;
            float y3 = points.get(2).y * h / 10000.0F;
            canvas.drawLine(x1, y1, x2, y2, paint);
            canvas.drawLine(x2, y2, x3, y3, paint);
            canvas.drawLine(x1, y1, x3, y3, paint);
        }

    }

    @Override
    public boolean hitTest(float startX, float startY, float endX, float endY) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{startX, startY, endX, endY}, this, redirectTarget, false, 30137);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (this.isDraft()) {
            return false;
        }
        if (parent != null) {
            return parent.hitTest(startX, startY, endX, endY);
        }
        int w = context.getData().getWidth();
        int h = context.getData().getHeight();
        float x1 = startX * w / 10000.0F;
        float y1 = startY * h / 10000.0F;
        float x2 = endX * w / 10000.0F;
        float y2 = endY * h / 10000.0F;
        float left;
        float right;
        float top;
        float bottom;
        // The drag endpoints are sorted into a rectangle regardless of drag direction.
        if (x1 >= x2) {
            left = x2;
            right = x1;
        } else {
            left = x1;
            right = x2;
        }
        if (y1 >= y2) {
            top = y2;
            bottom = y1;
        } else {
            top = y1;
            bottom = y2;
        }
        // A thin drag is widened by 2 px on each side, so a click with no width becomes a 4 px
        // band that can still touch an edge.
        if ((right - left) < 4.0F) {
            left -= 2.0F;
            right += 2.0F;
        }
        if ((bottom - top) < 4.0F) {
            bottom += 2.0F;
            top -= 2.0F;
        }
        // The pooled rectangle is returned on both exit paths below.
        RectF hit = RectPool.obtainRect(left, top, right, bottom);
        if (points.size() == 3) { //三角形3个点
            float px1 = points.get(0).x * w / 10000.0F;
            float py1 = points.get(0).y * h / 10000.0F;
            float px2 = points.get(1).x * w / 10000.0F;
            float py2 = points.get(1).y * h / 10000.0F;
            float px3 = points.get(2).x * w / 10000.0F;
            float py3 = points.get(2).y * h / 10000.0F;
            // Each of the three edges is tested against the padded rectangle.
            if (segmentIntersectsRect(hit, px1, py1, px2, py2)
                    || segmentIntersectsRect(hit, px1, py1, px3, py3)
                    || segmentIntersectsRect(hit, px3, py3, px2, py2)) {
                RectPool.recycleRect(hit);
                return true;
            }
        }
        RectPool.recycleRect(hit);
        // With no edge touched, the base test gets the pixel coordinates rather than the original
        // ten-thousandth units.
        return super.hitTest(x1, y1, x2, y2);
    }
}
