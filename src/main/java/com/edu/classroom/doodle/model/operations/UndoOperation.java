/*
 * An UNDO operation holding the ShapeBriefInfo entries it refers to, stored by reference from the
 * constructor; reset only clears the base flags. Cloning builds a new list of the same entries, so
 * changing an entry through the clone also changes it in the original.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class UndoOperation extends PlainOperation {
    public static ChangeQuickRedirect undoRedirect;
    private List<ShapeBriefInfo> shapes;

    public UndoOperation(long time, String operator, long endTime, List<ShapeBriefInfo> shape) {
        super(time, OperationType.UNDO, operator, endTime);
        this.shapes = shape;
    }

    @Override
    public void reset() {
        if (!PatchProxy.proxy(new Object[0], this, undoRedirect, false, 29990).isSupported) {
            super.reset();
        }
    }

    public List<ShapeBriefInfo> getShapes() {
        return this.shapes;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, undoRedirect, false, 29991);
        if (proxy.isSupported) {
            return proxy.result;
        }
        UndoOperation object = null;
        try {
            object = (UndoOperation) super.clone();
            object.shapes = new ArrayList<>();
            // The empty list is set first, so a null shapes list makes addAll throw and the catch
            // returns the clone with an empty list.
            object.shapes.addAll(this.shapes);
        } catch (Exception exception) {
        }
        return object;
    }
}
