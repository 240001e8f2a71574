/*
 * A REDO operation holding the ShapeBriefInfo entries it refers to, stored by reference from the
 * constructor. Cloning gives the copy a new list that holds the same entry objects.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class RedoOperation extends PlainOperation {
    public static ChangeQuickRedirect redoRedirect;
    private List<ShapeBriefInfo> shapes;

    public RedoOperation(long time, String operator, long endTime, List<ShapeBriefInfo> shape) {
        super(time, OperationType.REDO, operator, endTime);
        this.shapes = shape;
    }

    public List<ShapeBriefInfo> getShapes() {
        return this.shapes;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redoRedirect, false, 29986);
        if (proxy.isSupported) {
            return proxy.result;
        }
        RedoOperation object = null;
        try {
            object = (RedoOperation) super.clone();
            // The new list is set before addAll, so if shapes is null the caught exception leaves
            // the clone with an empty list.
            object.shapes = new ArrayList<>();
            object.shapes.addAll(this.shapes);
        } catch (Exception exception) {
        }
        return object;
    }
}
