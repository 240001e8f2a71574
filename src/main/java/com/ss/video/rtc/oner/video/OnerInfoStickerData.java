/*
 * Carries the layout of one info sticker from native code to Java: native code creates the object
 * and calls the setters to fill in the bounding box, position, scale, z-order and rotation, and
 * Java code reads them back through the getters. Every field starts at zero, so a value native
 * code never set reads as 0.
 */
package com.ss.video.rtc.oner.video;

import com.bytertc.base.CalledByNative;

public class OnerInfoStickerData {
    private float left = 0.0f;
    private float top = 0.0f;
    private float right = 0.0f;
    private float bottom = 0.0f;
    private float scaleX = 0.0f;
    private float scaleY = 0.0f;
    private float positionX = 0.0f;
    private float positionY = 0.0f;
    private float orderZ = 0.0f;
    private float rotation = 0.0f;

    /**
     * The empty no-argument constructor is what native code uses to create the object before it
     * calls the setters.
     */
    @CalledByNative
    public OnerInfoStickerData() {

    }

    /**
     * Edges are stored exactly as given; nothing checks that left is below right or that top is
     * below bottom.
     */
    @CalledByNative
    public void setBoundingBox(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @CalledByNative
    public void setPosition(float posX, float posY) {
        this.positionX = posX;
        this.positionY = posY;
    }

    @CalledByNative
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @CalledByNative
    public void setOrderZ(float order) {
        this.orderZ = order;
    }

    /**
     * The value is stored unchanged with no range wrapping, so 450 stays 450 rather than becoming
     * 90.
     */
    @CalledByNative
    public void setRotation(float degree) {
        this.rotation = degree;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getOrderZ() {
        return orderZ;
    }

    public float getRotation() {
        return rotation;
    }
}
