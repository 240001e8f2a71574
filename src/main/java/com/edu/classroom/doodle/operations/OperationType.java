/*
 * Integer codes for doodle operation kinds; getValue returns the number fixed for each constant,
 * and 6 is left unassigned.
 */
package com.edu.classroom.doodle.operations;

import com.meituan.robust.ChangeQuickRedirect;

public enum OperationType implements Cloneable{
	DRAW(1), ERASE(2), UNDO(3), REDO(4), CLEAN(5), SCALE(7);
	public static ChangeQuickRedirect changeQuickRedirect;
	private int value;

	OperationType(int type) {
		this.value = type;
	}
	public int getValue() {
		return value;
	}
}
