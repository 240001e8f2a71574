/*
 * Gives each outgoing doodle action, from pointer down, move and up to hide, clean, undo and redo,
 * the integer 1 to 7 returned by getActionType.
 */
package com.edu.classroom.doodle.data.sender;

import com.meituan.robust.ChangeQuickRedirect;

public enum SendActionType {
	SEND_ACTION_DOWN(1),SEND_ACTION_MOVE(2),SEND_ACTION_UP(3),SEND_ACTION_HIDE(4),SEND_ACTION_CLEAN(5),SEND_ACTION_UNDO(6),SEND_ACTION_REDO(7);
	public static ChangeQuickRedirect changeQuickRedirect;
	int actionType;
	SendActionType(int actionType) {
		this.actionType = actionType;
	}
	public int getActionType() {
		return actionType;
	}
}
