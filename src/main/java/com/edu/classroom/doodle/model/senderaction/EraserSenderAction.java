package com.edu.classroom.doodle.model.senderaction;

import edu.drariza.board.TraceType;

/**
 * A point of the eraser's trace, so the others see where the eraser is.
 */
public class EraserSenderAction extends TraceSenderAction {
    public EraserSenderAction(int position, long time, String sessionId, String sender, long index, float x, float y) {
        super(TraceType.TraceType_Eraser, position, time, sessionId, sender, index, x, y);
    }
}
