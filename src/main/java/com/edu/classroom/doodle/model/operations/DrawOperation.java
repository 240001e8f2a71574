/*
 * Wraps a drawn shape of type T as a DRAW operation, with a point limit that reset() sets to 2.
 * Cloning gives the copy its own copy of the shape, linked to the new operation.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.shapes.BaseShape;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DrawOperation<T extends BaseShape> extends BaseOperation {
    public static ChangeQuickRedirect drawRedirect;
    /**
     * Separate from BaseOperation's cached ShapeBriefInfo; this holds the drawn shape itself.
     */
    private T shape3;
    private int pointLimit;

    public DrawOperation(long time, String operator, T shape, long endTime) {
        super(time, OperationType.DRAW, operator, endTime);
        setShape(shape);
        // Runs after setShape, so the new shape's parent is cleared and pointLimit starts at 2.
        reset();
    }

    public void setShape(T shape) {
        this.shape3 = shape;
    }

    public T getShape() {
        return this.shape3;
    }

    @Override
    public void reset() {
        if (!PatchProxy.proxy(new Object[0], this, drawRedirect, false, 29977).isSupported) {
            super.reset();
            this.pointLimit = 2;
            // The null check lets reset run when no shape has been set.
            if (this.shape3 != null) {
                this.shape3.setParent(null);
            }
        }
    }

    public void setPointLimit(int limit) {
        this.pointLimit = limit;
    }

    public int getPointLimit() {
        return this.pointLimit;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, drawRedirect, false, 29978);
        if (proxy.isSupported) {
            return proxy.result;
        }
        DrawOperation object = null;
        try {
            object = (DrawOperation) super.clone();
            // the copy gets its own shape, linked back to the copy
            object.shape3 = getShape().copy();
            object.shape3.setOperation(object);
        } catch (Exception exception) {
        }
        return object;
    }
}
