/*
 * Adds nothing to BaseOperation; the erase, undo, redo and scale operations extend it.
 */
package com.edu.classroom.doodle.model.operations;

public class PlainOperation extends BaseOperation {
    public PlainOperation(long time, OperationType type, String operator, long endTime) {
        super(time, type, operator, endTime);
    }
}
