/*
 * Eraser trace action that records a current point and the list of points the eraser passed.
 * Cloning goes through deepCopy, which gives the copy its own point list, so adding or removing
 * points on one action leaves the other's list unchanged. The StrokePoint objects themselves stay
 * shared between the two.
 */
package com.edu.classroom.doodle.model.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint;

import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

public class EraserTraceAction extends BaseAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    private StrokePoint point;
    private List<StrokePoint> points = new ArrayList<>();

    public EraserTraceAction() {
        super(ActionType.ActionType_Eraser_Trace);
    }

    public StrokePoint getPoint() {
        return point;
    }

    public void setPoint(StrokePoint point) {
        this.point = point;
    }

    public List<StrokePoint> getPoints() {
        return points;
    }

    public void setPoints(List<StrokePoint> points) {
        this.points = points;
    }

    /**
     * Object.clone copies fields by reference, so without the fresh ArrayList both actions would
     * hold one list. If super.clone throws, the exception is swallowed and null is returned.
     */
    public EraserTraceAction deepCopy() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29948);
        if (result.isSupported) {
            return (EraserTraceAction) result.result;
        }
        EraserTraceAction action = null;
        try {
            action = (EraserTraceAction) super.clone();
            action.points = new ArrayList<>();
            action.points.addAll(points);
        } catch (Exception e) {

        }
        return action;
    }


}
