/*
 * Visibility action that applies a display value to a list of target shapes, each a ShapeBriefInfo
 * of operator and sequence number. The display value starts as the hide value; the full
 * constructor overrides it and seeds one target, and addShape appends more. Cloning copies the
 * list and each ShapeBriefInfo in it, so a copy's targets can change without touching the
 * original's. Unlike UndoAction and RedoAction, it does not override isValid, so the base rule
 * accepts it even with no targets.
 */
package com.edu.classroom.doodle.model.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.board.ActionType;
import edu.drariza.board.Visible;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;

import java.util.ArrayList;
import java.util.List;

public class VisibilityAction extends BaseAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the integer value of a Visible constant; an action built with the no-argument
     * constructor carries the hide value until setDisplay is called.
     */
    private int display = Visible.Visible_Hide.getValue();

    private List<ShapeBriefInfo> shapes = new ArrayList<>();

    public VisibilityAction() {
        super(ActionType.ActionType_Visibility);
    }

    public VisibilityAction(long timestamp,
            String payload,
            String sourceId,
            long endTime,
            String userId,
            long order,
            String operator,
            long sequence,
            int display,
            int weight) {
        super(ActionType.ActionType_Visibility, timestamp, payload, sourceId, endTime, userId, order, weight);
        this.display = display;
        shapes.add(new ShapeBriefInfo(operator, sequence));
    }

    public List<ShapeBriefInfo> getShapes() {
        return shapes;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void addShape(ShapeBriefInfo shape) {
        if (PatchProxy.proxy(new Object[]{shape}, this, changeQuickRedirect, false, 29941).isSupported) {
            return;
        }
        shapes.add(shape);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29942);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "DisplayAction{" +
                "display = " + display +
                ",shapes = " + shapes +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29943);
        if (result.isSupported) {
            return result.result;
        }
        VisibilityAction action = null;
        try {
            // After Object.clone both actions would share one list, so a new list filled with
            // cloned entries separates them. If super.clone throws, the result is null; if cloning
            // an entry fails, the copy comes back holding only the entries cloned before it.
            action = (VisibilityAction) super.clone();
            action.shapes = new ArrayList<>();
            for (ShapeBriefInfo info : shapes) {
                action.shapes.add((ShapeBriefInfo) info.clone());
            }
        } catch (Exception e) {

        }
        return action;
    }
}
