/*
 * Holds an ellipse's board action as mutable data. The no-argument constructor fixes the action
 * type, and the point list, stroke width and color are filled in through setters afterwards.
 */
package com.edu.classroom.doodle.model.action;

import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Ellipse drawn through its four corner points, with a stroke width and color.
 */
public class EllipseAction extends BaseAction {
    /**
     * Starts empty, so isValid stays false until a list of four points is set.
     */
    private List<StrokeAction.StrokePoint> pointList = new ArrayList<>();
    private float width;
    private String color;

    public EllipseAction() {
        super(ActionType.ActionType_Ellipse);
    }

    public List<StrokeAction.StrokePoint> getPointList() {
        return pointList;
    }

    public void setPointList(List<StrokeAction.StrokePoint> pointList) {
        this.pointList = pointList;
    }

    @Override
    public boolean isValid() {
        // Exactly four points are valid; three or five fail the same way as none.
        return pointList.size() == 4;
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
