/*
 * A pen action fixed to SEND_ACTION_UP. Its cancelled flag starts false, and the caller can set it
 * after construction.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendUpAction extends SendPenAction {
    private boolean cancelled = false;

    public SendUpAction(long time, String pointId, String sessionId, String sender, long sequenceId, float x, float y, float pressure) {
        super(SendActionType.SEND_ACTION_UP, time, pointId, sessionId, sender, sequenceId, x, y, pressure);
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
