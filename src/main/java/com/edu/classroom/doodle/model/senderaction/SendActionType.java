/*
 * Kinds of outgoing action, each with an integer code from getActionType, running from 1 for
 * SEND_ACTION_DOWN to 8 for SEND_ACTION_TRACE, one more than the ordinal.
 */
package com.edu.classroom.doodle.model.senderaction;

import com.meituan.robust.ChangeQuickRedirect;

public enum SendActionType {
    SEND_ACTION_DOWN(1), SEND_ACTION_MOVE(2), SEND_ACTION_UP(3), SEND_ACTION_HIDE(4), SEND_ACTION_CLEAN(5), SEND_ACTION_UNDO(6), SEND_ACTION_REDO(7), SEND_ACTION_TRACE(8);
    public static ChangeQuickRedirect changeQuickRedirect;
    int actionType;

    private SendActionType(int i) {
        this.actionType = i;
    }

    public int getActionType() {
        return this.actionType;
    }
}
