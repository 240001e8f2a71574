/*
 * A SendAction with null type, session and sender, and zero time and index. redoName and redoTime
 * start as null and 0 and have only getters.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendRedoAction extends SendAction {
    private String redoName;
    private long redoTime;

    public String getRedoName() {
        return this.redoName;
    }

    public long getRedoTime() {
        return this.redoTime;
    }

    protected SendRedoAction() {
        super(null, 0, null, null, 0);
    }
}
