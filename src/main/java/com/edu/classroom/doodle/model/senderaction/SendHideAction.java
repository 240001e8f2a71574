/*
 * A SEND_ACTION_HIDE action that carries a content string and a length along with the common
 * sender fields. Only the constructor sets them, and getters read them.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendHideAction extends SendAction {
    private String content;
    private long length;

    public SendHideAction(long time, String sessionId, String sender, long index, String content, long length) {
        super(SendActionType.SEND_ACTION_HIDE, time, sessionId, sender, index);
        this.content = content;
        this.length = length;
    }

    public String getContent() {
        return this.content;
    }

    public long getLength() {
        return this.length;
    }
}
