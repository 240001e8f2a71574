package edu.jalbelia.classroom.doodle.model.operations;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Values are explicit codes, not ordinals: SCALE is 7 and there is no 6, so use getValue rather
 * than ordinal().
 */
public enum OperationType implements Cloneable {
    /**
     * the operation type draw.
     */
    DRAW(1),
    /**
     * the operation type  erase.
     */
    ERASE(2),
    /**
     * the operation type undo.
     */
    UNDO(3),
    /**
     * the operation type redo.
     */
    REDO(4),
    /**
     * the operation type clean.
     */
    CLEAN(5),
    /**
     * the operation type scale.
     */
    SCALE(7);

    public static ChangeQuickRedirect changeQuickRedirect;
    private int value;

    OperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
