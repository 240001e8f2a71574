/*
 * Holds the shared data of one doodle operation: its type, operator, start and end time, sequence
 * id, and the selected and hidden flags that reset() clears. compareTo orders operations by start
 * time only. A ShapeBriefInfo built from operator and start time is created on first request and
 * then cached. Each overridable method first asks the Robust PatchProxy; when the result reports
 * isSupported, the patched result is returned and the body below is skipped.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseOperation implements Cloneable, Comparable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean selected;
    private boolean hidden;
    protected OperationType type;
    protected long time;
    private long endTime;
    protected String operator;
    protected long sequenceId;
    /**
     * Cached by getShapeBriefInfo and null until first asked for. Object.clone copies this
     * reference, so a clone shares the same summary object.
     */
    private ShapeBriefInfo shape;

    /**
     * Clears only the two view flags; type, times, operator and sequence id stay as they are.
     * DrawOperation calls its override from its constructor.
     */
    public void reset() {
        selected = false;
        hidden = false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isHidden() {
        return hidden;
    }

    public BaseOperation(long time, OperationType type, String operator, long endTime) {
        this.type = type;
        this.operator = operator;
        this.time = time;
        this.endTime = endTime;
    }

    public OperationType getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public long getTime() {
        return time;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29971);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "BaseOperation{operator='" + this.operator + '}';
    }

    @Override
    public int compareTo(Object item) {
        // Throws ClassCastException for anything that is not a BaseOperation.
        BaseOperation other = (BaseOperation) item;
        return compareTime(other);
    }

    /**
     * Uses start times only, so 100 against 250 gives -1, and two operations that start at the
     * same time compare equal whatever their end time or sequence id.
     */
    public int compareTime(BaseOperation other) {
        if (this.time > other.time) {
            return 1;
        }
        if (this.time < other.time) {
            return -1;
        }
        return 0;
    }

    // Lazily created summary of this operation's shape.
    public ShapeBriefInfo getShapeBriefInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29972);
        if (proxy.isSupported) {
            return (ShapeBriefInfo) proxy.result;
        }
        if (this.shape == null) {
            this.shape = new ShapeBriefInfo(this.operator, this.time);
        }
        return this.shape;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29973);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Object.clone makes a shallow copy; subclasses replace their own lists and shapes after
        // calling this.
        return super.clone();
    }
}
