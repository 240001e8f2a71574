/*
 * Rectangle drawing action described by a list of corner points plus stroke width and colour; it
 * counts as valid once it holds three or more points, and its toString prints colour, width and
 * points.
 */
package com.edu.classroom.doodle.model.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RectangleAction extends BaseAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts empty rather than null, so isValid and toString work before any points are set.
     * setPointList stores the caller's list itself, so later changes to that list show up here.
     */
    private List<StrokeAction.StrokePoint> pointList = new ArrayList<>();
    private float width;
    private String color;

    public RectangleAction() {
        super(ActionType.ActionType_Rectangle);
    }

    public List<StrokeAction.StrokePoint> getPointList() {
        return pointList;
    }

    public void setPointList(List<StrokeAction.StrokePoint> pointList) {
        this.pointList = pointList;
    }

    @Override
    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29955);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Three points are the minimum: two points give size 2 and the action is rejected, while
        // four corners give 4 and it passes.
        return pointList.size() >= 3;
    }

    @NotNull
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29956);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "RectangleAction{" +
                "color='" + color + '\'' +
                ", width=" + width +
                ", pointList=" + pointList +
                '}';
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
