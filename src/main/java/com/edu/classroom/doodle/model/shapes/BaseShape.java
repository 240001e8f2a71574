/*
 * Common base for board shapes: holds a shape's identity (its sequence), brush size, color, origin
 * and a shared stroking Paint built at construction by initPaint, and declares the draw, preview
 * and hit-test hooks that subclasses fill in. Drawing and hit-testing depend on state set from
 * outside: setOperation must be called before isVisible, setParent lets subclasses forward drawing
 * and hit tests to the parent, and setEditState together with the global cache flag decides
 * isDraft. Static helpers give subclasses a segment-rectangle intersection test, hex color parsing
 * and dp-to-pixel scaling.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.CallSuper;

import com.edu.classroom.doodle.convert.DensityUtils;
import com.edu.classroom.doodle.contract.DoodleContext;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.operations.DrawOperation;

import edu.drariza.board.EditState;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseShape implements Cloneable {
    private AtomicBoolean initialized;
    /**
     * Starts at the Unknown state, so without a parent isDraft stays false until setEditState
     * supplies the Draft value.
     */
    private int editState = EditState.EditState_Unknown.getValue();
    /**
     * Gates drawPreview in the subclasses: while false, drawPreview draws nothing.
     */
    public boolean preview = false;
    /**
     * Whether the last full draw found the shape in its preview state.
     */
    public boolean previewDrawed = false;
    protected final String simpleName = getClass().getSimpleName();
    protected DoodleContext context;
    /**
     * Identity of the shape: equals and hashCode look only at this value.
     */
    protected long sequence;
    protected int brushSize;
    protected float originX;
    protected float originY;
    protected int color;
    protected float widthRatio;
    private String colorHex;
    protected Paint paint;
    /**
     * Dash pattern of 10 on, 4 off, built in initPaint but not set on the paint there.
     */
    protected DashPathEffect dashEffect;
    /**
     * When set, subclasses forward draw and hitTest to this shape, and isDraft follows its answer.
     */
    protected BaseShape parent;
    /**
     * Must be set before isVisible is called, since isVisible dereferences it.
     */
    private DrawOperation operation;
    private boolean locked;
    Paint.Style style;

    /**
     * Delegates to copy, so a subclass that overrides copy also changes what clone returns.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Fields are assigned before initPaint runs because initPaint reads color.
     */
    public BaseShape(int brushSize, long sequence, float originX, float originY, String colorHex, int color, float widthRatio, DoodleContext context) {
        this.sequence = sequence;
        this.brushSize = brushSize;
        this.originX = originX;
        this.originY = originY;
        this.locked = false;
        this.color = color;
        this.widthRatio = widthRatio;
        this.colorHex = colorHex;
        this.context = context;
        this.initPaint();
    }

    /**
     * Order matters: the global cache flag wins over everything, then a parent's answer, then this
     * shape's own edit state.
     */
    public boolean isDraft() {
        if (DoodleConfig.get().getCacheEnabled()) {
            return false;
        }
        if (this.parent != null) {
            return this.parent.isDraft();
        }
        return this.editState == EditState.EditState_Draft.getValue();
    }

    public void setOperation(DrawOperation operation) {
        this.operation = operation;
    }

    public BaseShape(int brushSize, long sequence, String colorHex, int color, float widthRatio, DoodleContext context) {
        this(brushSize, sequence, 0.0F, 0.0F, colorHex, color, widthRatio, context);
    }

    /**
     * Replaces paint with a new object, so earlier paint settings are lost; overrides must call
     * this. Because the constructor calls it, an override runs before the subclass's own field
     * initializers.
     */
    @CallSuper
    public void initPaint() {
        this.initialized = new AtomicBoolean(true);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.color);
        this.paint.setStyle(Paint.Style.STROKE);
        this.dashEffect = new DashPathEffect(new float[]{10.0F, 4.0F, 10.0F, 4.0F}, 0.0F);
    }

    public abstract void draw(Canvas canvas);

    public abstract void drawPreview(Canvas canvas);

    /**
     * Stores the style and applies it to the current paint; a later initPaint resets the paint to
     * STROKE but leaves this field unchanged.
     */
    public void setStyle(Paint.Style style) {
        this.style = style;
        this.paint.setStyle(style);
    }

    public boolean hasParent() {
        return this.parent != null;
    }

    public void setParent(BaseShape parent) {
        this.parent = parent;
    }

    /**
     * Visible only when the operation is neither hidden nor selected and its point limit is
     * exactly 2.
     */
    public boolean isVisible() {
        return !this.operation.isHidden() && !this.operation.isSelected() && this.operation.getPointLimit() == 2;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    public void onSizeChanged(int width, int height) {
    }

    public String toString() {
        return "BaseShape{shapeSequence=" + this.sequence + ", drawable=" + this.isVisible() + "'}";
    }

    /**
     * Two shapes with the same sequence are equal regardless of their type or content.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            BaseShape base = (BaseShape) obj;
            return this.sequence == base.sequence;
        }
    }

    /**
     * Folds the 64-bit sequence into an int, consistent with equals; e.g. sequence 5 gives 31 * 5
     * = 155.
     */
    public int hashCode() {
        return 31 * (int) (this.sequence ^ this.sequence >>> 32);
    }

    /**
     * Object.clone makes a shallow copy, so paint, parent, operation and context are shared with
     * the original.
     */
    public BaseShape copy() throws CloneNotSupportedException {
        return (BaseShape) super.clone();
    }

    /**
     * Tests the segment against the rectangle's top, left, bottom and right edges; a segment lying
     * wholly inside the rectangle touches no edge and yields false.
     */
    public static boolean segmentIntersectsRect(RectF rect, float point1X, float point1Y, float point2X, float point2Y) {
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        return segmentsIntersect(point1X, point1Y, point2X, point2Y, left, top, right, top) || segmentsIntersect(point1X, point1Y, point2X, point2Y, left, top, left, bottom) || segmentsIntersect(point1X, point1Y, point2X, point2Y, left, bottom, right, bottom) || segmentsIntersect(point1X, point1Y, point2X, point2Y, right, bottom, right, top);
    }

    /**
     * Touching or collinear cases produce a zero cross product and count as intersecting once the
     * bounding boxes overlap.
     */
    public static boolean segmentsIntersect(float point1X, float point1Y, float point2X, float point2Y, float q1X, float q1Y, float q2X, float q2Y) {
        // Bounding boxes must overlap first
        if ((point1X > point2X ? point1X : point2X) < (q1X < q2X ? q1X : q2X) || (point1Y > point2Y ? point1Y : point2Y) < (q1Y < q2Y ? q1Y : q2Y) || (q1X > q2X ? q1X : q2X) < (point1X < point2X ? point1X : point2X) || (q1Y > q2Y ? q1Y : q2Y) < (point1Y < point2Y ? point1Y : point2Y)) {
            return false;
        }

        // Each segment's endpoints must lie on opposite sides of the other segment
        float p1x1 = point1X - q1X;
        float q1x1 = q2X - q1X;
        float p1y1 = point1Y - q1Y;
        float q1y1 = q2Y - q1Y;
        float p2x2 = point2X - q1X;
        float p2y2 = point2Y - q1Y;
        // cross1 and cross2 give the side of the q line on which each endpoint lies; e.g. q from
        // (0,0) to (1,0) with endpoints at y=1 and y=2 gives -1 and -2, a positive product, so
        // false.
        float cross1 = p1x1 * q1y1 - p1y1 * q1x1;
        float cross2 = p2x2 * q1y1 - p2y2 * q1x1;
        if (cross1 * cross2 > 0.0F) {
            return false;
        } else {
            float p2x1 = q1X - point1X;
            float q2x1 = point2X - point1X;
            float p2y1 = q1Y - point1Y;
            float q2y1 = point2Y - point1Y;
            float q2x2 = q2X - point1X;
            float q2y2 = q2Y - point1Y;
            // Same test with roles swapped: q's endpoints are checked against the line through the
            // first segment.
            float cross3 = p2x1 * q2y1 - p2y1 * q2x1;
            float cross4 = q2x2 * q2y1 - q2y2 * q2x1;
            return !(cross3 * cross4 > 0.0F);
        }
    }

    /**
     * Default reports no hit; PolygonShape falls back to it when no edge is hit.
     */
    public boolean hitTest(float point1X, float point1Y, float point2X, float point2Y) {
        return false;
    }

    /**
     * Prepends '#' to the hex string; any parse failure, including a null or malformed value,
     * yields the fixed fallback color.
     */
    public static int parseColor(String colorHex) {
        int color;
        try {
            color = Color.parseColor("#" + colorHex);
        } catch (Throwable e) {
            color = Color.parseColor("#FD3042");
        }

        return color;
    }

    /**
     * Converts a dp value to pixels using the context held by the global DoodleConfig.
     */
    public static float scaleToCanvas(float value) {
        return DensityUtils.dpToPx(DoodleConfig.get().getContext(), value);
    }
}
