package com.edu.classroom.doodle.model.operations;

/**
 * Always typed CLEAN: clears what the operator drew on the board before it.
 */
public class ClearOperation extends PlainOperation {
    public ClearOperation(long time, String operator, long endTime) {
        super(time, OperationType.CLEAN, operator, endTime);
    }
}
