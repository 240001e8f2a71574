/*
 * Freehand stroke action: an ordered list of StrokePoint samples plus an identifier, brush colour,
 * stroke width and a separately held last point. Points arrive in three ways: the full constructor
 * copies a given list, addPoint skips nulls, and setPoints adopts the caller's list. clone
 * delegates to deepCopy, so copies get their own point list but share the point objects.
 * StrokePoint holds one touch sample, with -1 marking values the shorter constructors leave
 * unknown, and it treats two samples as equal when their coordinates lie within 0.001 and their
 * timestamps match.
 */
package com.edu.classroom.doodle.model.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

public class StrokeAction extends BaseAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    private String strokeId;
    private String brushColor;
    private float strokeWidth;
    private List<StrokePoint> points = new ArrayList<>();
    /**
     * Kept apart from points: the constructor and setLastPoint set it without adding it to the
     * list, and addPoint never updates it.
     */
    private StrokePoint lastPoint;

    public StrokeAction() {
        super(ActionType.ActionType_Stroke);
    }

    public StrokeAction(long timestamp,
            String strokeId,
            String payload,
            String sourceId,
            long endTime,
            String userId,
            long order,
            List<StrokePoint> points,
            StrokePoint lastPoint,
            int weight) {
        super(ActionType.ActionType_Stroke, timestamp, payload, sourceId, endTime, userId, order, weight);
        this.strokeId = strokeId;
        // A null list leaves the stroke empty instead of throwing; a non-null list is copied in,
        // so the caller's later changes do not reach this action.
        if (points != null) {
            this.points.addAll(points);
        }

        this.lastPoint = lastPoint;
    }

    public void addPoint(StrokePoint point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 29949).isSupported) {
            return;
        }
        // Null points are dropped silently, so addPoint only ever adds non-null entries.
        if (point != null) {
            points.add(point);
        }
    }

    public StrokePoint getLastPoint() {
        return lastPoint;
    }

    public void setLastPoint(StrokePoint lastPoint) {
        this.lastPoint = lastPoint;
    }

    public List<StrokePoint> getPoints() {
        return points;
    }

    public void setPoints(List<StrokePoint> points) {
        this.points = points;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public String getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(String brushColor) {
        this.brushColor = brushColor;
    }

    public String getStrokeId() {
        return strokeId;
    }

    public void setStrokeId(String strokeId) {
        this.strokeId = strokeId;
    }

    /**
     * Replacing the list lets the copy gain or lose points on its own, but the StrokePoint objects
     * inside are shared, so moving a point changes both strokes. lastPoint is shared the same way,
     * and if super.clone throws, null is returned.
     */
    public StrokeAction deepCopy() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29950);
        if (result.isSupported) {
            return (StrokeAction) result.result;
        }
        StrokeAction action = null;
        try {
            action = (StrokeAction) super.clone();
            action.points = new ArrayList<>();
            action.points.addAll(points);
        } catch (Exception e) {

        }
        return action;
    }

    /**
     * PointList2 keeps the list it is given as is, without copying it.
     */
    public static class PointList2 {
        private List<StrokePoint> points;
        public PointList2(List<StrokePoint> points) {
            this.points = points;
        }

        public List<StrokePoint> getPoints() {
            return points;
        }
    }

    public static class StrokePoint {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int toolType = 0;
        public float x;
        public float y;
        public long timestamp;
        public float pressure;
        public float width;
        public float orientation;
        public float radiusX;
        public float radiusY;

        public StrokePoint(float x, float y, long timestamp, float pressure, float width,
                float orientation, int toolType) {
            // Passes -1 for both radii, the same marker the coordinate-only constructor uses for
            // every value it does not know.
            this(x, y, timestamp, pressure, width, orientation, toolType, -1f, -1f);
        }

        public StrokePoint(float x, float y, long timestamp, float pressure, float width,
                float orientation, int toolType, float radiusX, float radiusY) {
            this.x = x;
            this.y = y;
            this.timestamp = timestamp;
            this.pressure = pressure;
            this.width = width;
            this.orientation = orientation;
            this.toolType = toolType;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
        }

        public StrokePoint(float x, float y) {
            // Only x and y are known here: timestamp, pressure, width, orientation and both radii
            // become -1, and toolType is 0.
            this(x, y, -1L, -1f, -1f, -1f, 0, -1f, -1f);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29953);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "XY: x = " + x + " y = " + y + " ts = " + timestamp
                    + " pressure = " + pressure + " width = " + width
                    + " radius_x = " + radiusX + " radius_y = " + radiusY;
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 29954);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof StrokePoint)) {
                return false;
            }
            StrokePoint point = (StrokePoint) obj;
            // Pressure, width, orientation, tool type and radii are ignored. At the same
            // timestamp, (1.0, 2.0) and (1.0005, 2.0) are equal because the gap 0.0005 is under
            // 0.001, while (1.0, 2.0) and (1.002, 2.0) are not.
            return Math.abs(point.x - x) < 0.001f && Math.abs(point.y - y) < 0.001f
                    && point.timestamp == timestamp;
        }
    }
}
