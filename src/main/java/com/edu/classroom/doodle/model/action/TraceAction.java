/*
 * Collects a trace's type, color and points as one board action. The points list only grows,
 * through addPoint and addPoints, and both skip null input; seqId and maxPoints are plain values
 * kept for callers.
 */
package com.edu.classroom.doodle.model.action;

import edu.drariza.board.ActionType;
import edu.drariza.board.Point;
import edu.drariza.board.TraceType;

import java.util.ArrayList;
import java.util.List;

/**
 * A pointer or eraser trace: the positions (1/10000 of the view) a user's pen passed over, which
 * are shown as a moving cursor, not kept on the board.
 */
public class TraceAction extends BaseAction {
    private TraceType traceType;
    private String color;
    /**
     * Owned here and never replaced: getPoints hands out this same list, so changes made through
     * it reach the action.
     */
    private final List<Point> points = new ArrayList<>();
    private long seqId;
    private int maxPoints;

    public TraceAction() {
        super(ActionType.ActionType_Trace);
    }

    /**
     * Chains to the no-argument constructor so the type is always ActionType_Trace. The given
     * points are then copied into the action's own list, and a null list leaves it empty.
     */
    public TraceAction(TraceType traceType, String color, List<Point> points) {
        this();
        this.traceType = traceType;
        this.color = color;
        addPoints(points);
    }

    public TraceType getTraceType() {
        return traceType;
    }

    public void setTraceType(TraceType traceType) {
        this.traceType = traceType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void addPoint(Point point) {
        if (point != null) {
            points.add(point);
        }
    }

    /**
     * Appends in order and keeps duplicates; repeated calls add up rather than replace.
     */
    public void addPoints(List<Point> list) {
        if (list != null) {
            points.addAll(list);
        }
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }
}
