package com.edu.classroom.doodle.model.senderaction;

import edu.drariza.board.TraceType;

/**
 * One point of a local trace (a pointer or eraser position), sent apart from the strokes. position
 * is 1 for down, 0 for move and 2 for up.
 */
public class TraceSenderAction extends SendAction {
    private final TraceType traceType;
    private final int position;
    private final float x;
    private final float y;

    public TraceSenderAction(TraceType traceType, int position, long time, String sessionId, String sender, long index, float x, float y) {
        super(SendActionType.SEND_ACTION_TRACE, time, sessionId, sender, index);
        this.traceType = traceType;
        this.position = position;
        this.x = x;
        this.y = y;
    }

    public TraceType traceType() {
        return traceType;
    }

    public int position() {
        return position;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }
}
