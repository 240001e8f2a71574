package edu.jalbelia.classroom.doodle.model.senderaction;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Codes run 1 to 8, one above ordinal(). Read them through getActionType so that reordering the
 * constants leaves the codes unchanged.
 */
public enum SendActionType {
    /**
     * type for the action down.
     */
    SEND_ACTION_DOWN(1),
    /**
     * type for the action move.
     */
    SEND_ACTION_MOVE(2),
    /**
     * type for the action up.
     */
    SEND_ACTION_UP(3),
    /**
     * type for the action hide.
     */
    SEND_ACTION_HIDE(4),
    /**
     * type for the action clean.
     */
    SEND_ACTION_CLEAN(5),
    /**
     * type for the action undo.
     */
    SEND_ACTION_UNDO(6),
    /**
     * type for the action redo.
     */
    SEND_ACTION_REDO(7),
    /**
     * type for the action trace.
     */
    SEND_ACTION_TRACE(8);

    public static ChangeQuickRedirect changeQuickRedirect;

    SendActionType(int actionType) {
        this.actionType = actionType;
    }

    int actionType;

    public int getActionType() {
        return actionType;
    }
}
