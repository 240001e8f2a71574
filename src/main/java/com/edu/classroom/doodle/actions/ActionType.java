/*
 * Integer codes for doodle action kinds. getValue returns the number given to each constant; 3, 9,
 * 12 and 13 are not assigned.
 */
package com.edu.classroom.doodle.actions;

import com.meituan.robust.ChangeQuickRedirect;

public enum ActionType {
	LINE(1), VISIBILITY(2), CLEAR(4),UNDO(5), REDO(6), TRIANGLE(7), CIRCLE(8), SCALE(10), STICKY_CHANGE(11), RECTANGLE(14);
	public static ChangeQuickRedirect changeQuickRedirect;
	private int value;

	ActionType(int i) {
		this.value = i;
	}

	public int getValue() {
		return this.value;
	}
}
