package com.edu.classroom.doodle.model.senderaction;

/**
 * The pen going down: the first point of a local stroke. Always typed SEND_ACTION_DOWN.
 */
public class StrokeStartAction extends SendPenAction {
    public StrokeStartAction(long time, String pointId, String sessionId, String sender, long sequenceId, float x, float y, float pressure) {
        super(SendActionType.SEND_ACTION_DOWN, time, pointId, sessionId, sender, sequenceId, x, y, pressure);
    }
}
