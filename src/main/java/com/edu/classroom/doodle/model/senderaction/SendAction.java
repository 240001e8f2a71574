/*
 * Base for outgoing doodle actions. The type, time, session id, sender and index fields are set by
 * the constructor and left public for direct access.
 */
package com.edu.classroom.doodle.model.senderaction;

public abstract class SendAction {
    public long index;
    public String sender;
    public String sessionId;
    public long time;
    public SendActionType type;

    public SendAction(SendActionType type, long time, String sessionId, String sender, long index) {
        this.type = type;
        this.time = time;
        this.sessionId = sessionId;
        this.sender = sender;
        this.index = index;
    }
}
