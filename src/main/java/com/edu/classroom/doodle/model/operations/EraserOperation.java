package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.contract.DoodleContext;
import com.edu.classroom.doodle.model.action.EraserTraceAction;
import com.edu.classroom.doodle.model.shapes.DoodlePenShape;
import com.edu.classroom.doodle.model.shapes.EraserShape;

/**
 * A draw operation whose shape collects eraser traces: each trace's points become a stroke that
 * the eraser shape clears from the board.
 */
public class EraserOperation extends DrawOperation<EraserShape> {
    protected DoodleContext context;

    public EraserOperation(long time, String operator, EraserShape shape, DoodleContext context, long endTime) {
        super(time, operator, shape, endTime);
        this.context = context;
    }

    public void applyAction(EraserTraceAction action, boolean preview, boolean jumpToEnd) {
        if (action == null || action.getPoints() == null || action.getPoints().isEmpty()) {
            return;
        }
        getShape().addStroke(new DoodlePenShape(this.operator, action.getLabel(), action.getPoints(), action.getPoint(), this.context, action.getPayload(), 1f), preview);
    }
}
