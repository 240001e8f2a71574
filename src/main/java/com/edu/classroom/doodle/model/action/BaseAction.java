/*
 * Base type for whiteboard drawing and control actions. It holds the metadata every subclass
 * inherits: type, timing, payload, source, user, order, weight, label and edit state. It answers
 * whether an action draws anything, and it sorts actions ascending by their order field through
 * compareTo and compareByOrder. Subclasses fix their type through one of the two constructors, and
 * override isValid when they carry geometry or targets; the base rule accepts everything. Each
 * method that starts with a PatchProxy call returns the proxy's result instead of running its own
 * body whenever that result reports it is supported.
 */
package com.edu.classroom.doodle.model.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.board.ActionType;
import edu.drariza.board.EditState;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAction implements Cloneable, Comparable {

    /**
     * Passed to every PatchProxy call in this class; each method body below runs only when the
     * returned result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected long timestamp;

    protected ActionType actionType;
    protected String payload;
    protected String sourceId;
    protected long endTime;
    protected long order;
    protected String userId;
    protected int weight;
    protected String label;
    /**
     * Starts as the Unknown edit state's integer value, so an action never passed to setEditState
     * reports that value.
     */
    protected int editState = EditState.EditState_Unknown.getValue();

    /**
     * The argument is cast before comparing, so comparing with anything that is not a BaseAction
     * throws ClassCastException; the ordering itself comes from compareByOrder.
     */
    @Override
    public int compareTo(@NotNull Object another) {
        BaseAction baseAction = (BaseAction) another;
        return compareByOrder(baseAction);
    }

    public BaseAction(ActionType type) {
        actionType = type;
    }

    /**
     * Calls the single-type constructor first so actionType is set the same way in both
     * constructors, then copies every other field except label and editState, which keep their
     * defaults.
     */
    public BaseAction(ActionType type,
            long timestamp,
            String payload,
            String sourceId,
            long endTime,
            String userId,
            long order,
            int weight) {
        this(type);
        this.timestamp = timestamp;
        this.payload = payload;
        this.sourceId = sourceId;
        this.endTime = endTime;
        this.userId = userId;
        this.order = order;
        this.weight = weight;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * The base rule accepts every action; the shape, text, undo, redo and scale subclasses replace
     * it with their own checks.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Control actions (visibility, clear, undo, redo, scale) draw nothing themselves.
     */
    public boolean isDrawable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29938);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any type not listed here, such as stroke, shape, text or eraser trace, falls to default
        // and counts as drawable.
        switch (actionType) {
            case ActionType_Visibility:
            case ActionType_Clear:
            case ActionType_Undo:
            case ActionType_Redo:
            case ActionType_Scale:
                return false;
            default:
                return true;
        }
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getOrder() {
        return order;
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    public int getEditState() {
        return editState;
    }

    /**
     * Ascending by order. If this has order 5, another with order 7 gives -1. Another with order 3
     * gives 1, and another with order 5 gives 0.
     */
    public int compareByOrder(BaseAction baseAction) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseAction}, this, changeQuickRedirect, false, 29939);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Long.compare gives the sign directly, avoiding the overflow that subtracting two long
        // orders and narrowing the result to int could cause.
        return Long.compare(getOrder(), baseAction.getOrder());
    }

    @Override
    @NotNull
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29940);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only the type is printed; subclasses that want their geometry in logs override this.
        return "BaseAction{" + "type=" + actionType + '}';
    }
}
