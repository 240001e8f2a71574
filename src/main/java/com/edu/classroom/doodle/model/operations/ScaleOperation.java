/*
 * A SCALE operation holding a list of ScaleAction.ScaleEntry values, stored by reference from the
 * constructor. Unlike undo and redo, cloning copies each entry as well as the list, so the copy
 * shares no entries with the original.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.action.ScaleAction.ScaleEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ScaleOperation extends PlainOperation {
    public static ChangeQuickRedirect scaleRedirect;
    private List<ScaleEntry> scales;

    public ScaleOperation(long time, String operator, long endTime, List<ScaleEntry> scales) {
        super(time, OperationType.SCALE, operator, endTime);
        this.scales = scales;
    }

    @Override
    public void reset() {
        // Delegates only to BaseOperation.reset, which clears the selected and hidden flags.
        if (!PatchProxy.proxy(new Object[0], this, scaleRedirect, false, 29987).isSupported) {
            super.reset();
        }
    }

    public List<ScaleEntry> getScales() {
        return this.scales;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, scaleRedirect, false, 29988);
        if (proxy.isSupported) {
            return proxy.result;
        }
        try {
            ScaleOperation op = (ScaleOperation) super.clone();
            List<ScaleEntry> scales = new ArrayList<>();
            // A null list clones to an empty list.
            if (this.scales != null) {
                for (ScaleEntry entry : this.scales) {
                    scales.add((ScaleEntry) entry.clone());
                }
            }
            op.scales = scales;
            return op;
        } catch (Exception e) {
            return null;
        }
    }
}
