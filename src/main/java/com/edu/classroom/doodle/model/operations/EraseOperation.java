/*
 * An ERASE operation carrying a VisibilityAction. Clone gives the copy its own cloned action, so
 * changing one does not affect the other.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.action.VisibilityAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EraseOperation extends PlainOperation {
    public static ChangeQuickRedirect eraseRedirect;
    private VisibilityAction shape2;

    public EraseOperation(long time, String operator, VisibilityAction shape2, long endTime) {
        super(time, OperationType.ERASE, operator, endTime);
        this.shape2 = shape2;
    }

    public VisibilityAction getShape2() {
        return this.shape2;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, eraseRedirect, false, 29976);
        if (proxy.isSupported) {
            return proxy.result;
        }
        EraseOperation object = null;
        try {
            object = (EraseOperation) super.clone();
            // A null action throws here. The catch then returns the shallow clone, which keeps a
            // null action.
            object.shape2 = (VisibilityAction) this.shape2.clone();
        } catch (Exception exception) {
        }
        return object;
    }
}
