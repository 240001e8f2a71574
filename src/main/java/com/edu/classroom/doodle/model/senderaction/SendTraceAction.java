/*
 * A SendAction with null type, session and sender, and zero time and index. traceName and
 * traceTime start as null and 0 and have only getters.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendTraceAction extends SendAction {
    private String traceName;
    private long traceTime;

    public String getTraceName() {
        return this.traceName;
    }

    public long getTraceTime() {
        return this.traceTime;
    }

    protected SendTraceAction() {
        super(null, 0, null, null, 0);
    }
}
