/*
 * Operation kinds with fixed codes from getValue, not ordinals: SCALE has code 7 but ordinal 5,
 * and no kind has code 6.
 */
package com.edu.classroom.doodle.model.operations;

import com.meituan.robust.ChangeQuickRedirect;

public enum OperationType implements Cloneable {
    DRAW(1), ERASE(2), UNDO(3), REDO(4), CLEAN(5), SCALE(7);
    public static ChangeQuickRedirect changeQuickRedirect;
    private int value;

    OperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
