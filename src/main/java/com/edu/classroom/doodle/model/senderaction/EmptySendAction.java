/*
 * A SendAction with null type, session and sender, and zero time and index.
 */
package com.edu.classroom.doodle.model.senderaction;

public class EmptySendAction extends SendAction {
    protected EmptySendAction() {
        super(null, 0, null, null, 0);
    }
}
