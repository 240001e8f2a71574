/*
 * Clear action with no data of its own; both constructors fix the type to clear, which
 * BaseAction.isDrawable treats as drawing nothing.
 */
package com.edu.classroom.doodle.model.action;

import edu.drariza.board.ActionType;

public class ClearAction extends BaseAction {

    public ClearAction() {
        super(ActionType.ActionType_Clear);
    }

    public ClearAction(long timestamp, String payload, String sourceId, long endTime,
            String userId, long order, int weight) {
        super(ActionType.ActionType_Clear, timestamp, payload, sourceId, endTime, userId, order, weight);
    }
}
