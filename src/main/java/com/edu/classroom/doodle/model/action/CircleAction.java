/*
 * Circle drawing action that stores stroke colour, stroke width, an integer radius and an integer
 * centre, and counts as valid only when all three geometric values are positive.
 */
package com.edu.classroom.doodle.model.action;

import edu.drariza.board.ActionType;

public class CircleAction extends BaseAction {

    private String color;

    private float width;

    private int radius;

    private int centerX;

    private int centerY;

    public CircleAction() {
        super(ActionType.ActionType_Circle);
    }

    @Override
    public boolean isValid() {
        // All three checks are strict: a centre at (0, 50) with radius 10 is rejected because
        // centerX is 0, as is any radius of 0, while colour and width are never checked.
        if (centerX > 0 && centerY > 0 && radius > 0) {
            return true;
        }

        return false;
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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }
}
