/*
 * Freehand pen shape that gathers DoodlePenShape strokes and accumulates them into one Path, which
 * draw and drawPreview paint in a single call. addStroke gives each stroke the shared paint and
 * brush size and has it render onto the canvas view's draw canvas while appending to the path;
 * onSizeChanged rebuilds the path from all stored strokes. The lock object serializes stroke
 * addition, rebuilding and hit testing, and a sticky flag records whether any stroke had an end
 * point, which drives isDraft and containsDraft.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.edu.classroom.doodle.convert.DoodleLogDelegate;
import com.edu.classroom.doodle.contract.DoodleContext;
import com.edu.classroom.doodle.model.DoodleConfig;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 画笔
 */
public class PathShape extends BaseShape {
    private final byte[] lock = new byte[1];
    /**
     * The list is synchronized, but iteration still needs the lock, which the loops below take.
     */
    private List<DoodlePenShape> strokes = Collections.synchronizedList(new LinkedList<>());
    private ShapeState pathBuilder;
    private Path tempPath;
    private Path path;
    /**
     * Becomes true once any added stroke reports an end point and is never cleared.
     */
    private Boolean hasDraft = false;

    public PathShape(int brushWeight,
                     long sequence, float originX, float originY,
                     int color, float widthRatio, String colorHex,
                     DoodleContext context) {
        super(brushWeight, sequence, originX, originY, colorHex, color, widthRatio, context);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.tempPath = new Path();
        this.path = new Path();
        this.pathBuilder = new ShapeState();
    }

    public void addStroke(DoodlePenShape stroke, boolean drawAfter, boolean needConvert) {
        DoodleLogDelegate.INSTANCE.monitorLog("doodle_path", "addLine: begin");
        synchronized (lock) {
            // Strokes with fewer than two points are dropped without touching the draft flag or
            // the path.
            if (stroke == null || stroke.getPoints().size() < 2) {
                return;
            }
            updateDraftFlag(stroke);
            stroke.setPaint(paint);
            stroke.setSizeLevel(brushSize);
            strokes.add(stroke);
            // The stroke draws onto the canvas only when asked to and the shape is visible.
            boolean isDraw = drawAfter && isVisible();

            // Brush size 2 and above uses the outline routine, smaller sizes the simple one;
            // onSizeChanged applies the same split.
            if (brushSize >= 2) {
                stroke.drawWithOutline(context.getCanvasView().getDrawCanvas(), tempPath, isDraw, needConvert, path, pathBuilder);
            } else {
                stroke.drawSimple(context.getCanvasView().getDrawCanvas(), tempPath, isDraw, path);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }

        if (null != parent) {
            parent.draw(canvas);
            return;
        }

        if (null != canvas) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void drawPreview(Canvas canvas) {
        if (null == canvas || !preview) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Both paths are cleared first so the replay does not append to old geometry; strokes are
        // replayed with drawing off and conversion on.
        tempPath.reset();
        path.reset();
        synchronized (lock) {
            for (DoodlePenShape stroke : strokes) {
                if (brushSize >= 2) {
                    stroke.drawWithOutline(context.getCanvasView().getDrawCanvas(), tempPath, false, true, path, pathBuilder);
                } else {
                    stroke.drawSimple(context.getCanvasView().getDrawCanvas(), tempPath, false, path);
                }
            }
        }

    }

    /**
     * A parented shape always reports that it contains a draft.
     */
    public boolean containsDraft() {
        if (parent != null) {
            return true;
        }
        return hasDraft;
    }

    @Override
    public boolean isDraft() {
        if (DoodleConfig.get().getCacheEnabled()) {
            return false;
        }

        // A parent or a single simple-line stroke falls back to the base edit-state rule;
        // otherwise the shape counts as draft until some stroke had an end point.
        if (parent != null || isSingleCompleteStroke()) {
            return super.isDraft();
        }
        return !hasDraft;
    }

    private boolean isSingleCompleteStroke() {
        if (strokes.size() != 1) {
            return false;
        }
        DoodlePenShape stroke = strokes.get(0);
        return stroke.isSimpleLine();
    }

    @Override
    public boolean hitTest(float point1X, float point1Y, float point2X, float point2Y) {
        // Checks run in order: empty, draft, parent, then any stroke hit; coordinates are passed
        // to the strokes unchanged.
        if (strokes.size() == 0) {
            return false;
        }

        if (isDraft()) {
            return false;
        }

        if (null != parent) {
            return parent.hitTest(point1X, point1Y, point2X, point2Y);
        }

        synchronized (lock) {
            for (DoodlePenShape stroke : strokes) {
                if (stroke.hitTest(point1X, point1Y, point2X, point2Y)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void updateDraftFlag(DoodlePenShape stroke) {
        if (!hasDraft) {
            hasDraft = stroke.hasEndPoint();
        }
    }

}
