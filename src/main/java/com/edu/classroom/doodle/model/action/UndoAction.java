/*
 * Undo action naming the shapes to revert, each as a ShapeBriefInfo built from an operator and a
 * sequence number. The full constructor seeds the list with one entry, the no-argument constructor
 * leaves it empty, and addShape appends more; isValid requires at least one entry.
 */
package com.edu.classroom.doodle.model.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.board.ActionType;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;

import java.util.ArrayList;
import java.util.List;

public class UndoAction extends BaseAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created empty so addShape and isValid never meet null; getShapes returns this same list, so
     * edits made through it change the action.
     */
    private List<ShapeBriefInfo> shapes = new ArrayList<>();

    public UndoAction() {
        super(ActionType.ActionType_Undo);
    }

    public UndoAction(long timestamp,
            String payload,
            String sourceId,
            long endTime,
            String userId,
            long order,
            String operator,
            long sequence,
            int weight) {
        super(ActionType.ActionType_Undo, timestamp, payload, sourceId, endTime, userId, order, weight);
        shapes.add(new ShapeBriefInfo(operator, sequence));
    }

    public List<ShapeBriefInfo> getShapes() {
        return shapes;
    }

    public void addShape(ShapeBriefInfo shape) {
        if (PatchProxy.proxy(new Object[]{shape}, this, changeQuickRedirect, false, 29969).isSupported) {
            return;
        }
        shapes.add(shape);
    }

    @Override
    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29970);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return shapes.size() > 0;
    }
}
