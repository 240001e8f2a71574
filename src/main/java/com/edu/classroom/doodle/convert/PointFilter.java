/*
 * Thins a stream of points by accepting a point only when it is far enough from the last accepted
 * one, which then becomes the new reference.
 */
package com.edu.classroom.doodle.convert;

public class PointFilter {
    private float lastX;
    private float lastY;
    private float minDistance = 4.0f;

    /**
     * Can only raise the threshold above its current value, so it never drops below the default of
     * 4.
     */
    public void setMinDistance(float mindistance) {
        if (mindistance > this.minDistance) {
            this.minDistance = mindistance;
        }
    }

    /**
     * Sets the reference point directly, with no distance test.
     */
    public void setLastPoint(float x, float y) {
        this.lastX = x;
        this.lastY = y;
    }

    // Compares the squared distance to the last point against minDistance
    public boolean updateIfFarEnough(float x, float y) {
        // With the default of 4, a move of (2, 1) gives 4 + 1 = 5 and is accepted, while (1, 1)
        // gives 2 and is dropped.
        if (((x - this.lastX) * (x - this.lastX)) + ((y - this.lastY) * (y - this.lastY)) > this.minDistance) {
            this.lastX = x;
            this.lastY = y;
            return true;
        }
        return false;
    }
}
