package com.edu.classroom.doodle.model.senderaction;

/**
 * A pen move within a local stroke, after its down point. Always typed SEND_ACTION_MOVE.
 */
public class StrokeEndSendAction extends SendPenAction {
    public StrokeEndSendAction(long time, String pointId, String sessionId, String sender, long sequenceId, float x, float y, float pressure) {
        super(SendActionType.SEND_ACTION_MOVE, time, pointId, sessionId, sender, sequenceId, x, y, pressure);
    }
}
