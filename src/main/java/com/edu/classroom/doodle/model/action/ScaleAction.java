/*
 * Scale action holding a list of entries, each pairing a shape reference, an index and an action.
 * It is valid only when at least one entry is present, and as a scale type it reports itself as
 * not drawable.
 */
package com.edu.classroom.doodle.model.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.board.ActionType;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;

import java.util.ArrayList;
import java.util.List;

public class ScaleAction extends BaseAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * There is no setter or add method, so callers outside this package fill the list through the
     * one returned by getEntries.
     */
    List<ScaleEntry> entries = new ArrayList<>();

    public ScaleAction() {
        super(ActionType.ActionType_Scale);
    }

    public List<ScaleEntry> getEntries() {
        return entries;
    }

    @Override
    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29959);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return entries.size() > 0;
    }

    public static class ScaleEntry implements Cloneable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public ShapeBriefInfo shape;
        public int index;
        public BaseAction action;

        /**
         * Copies the fields with Object.clone, then gives the copy its own cloned ShapeBriefInfo,
         * while action still refers to the same object in both entries. Any exception, including
         * the one a null shape raises inside the try, makes the method return null.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29960);
            if (result.isSupported) {
                return result.result;
            }
            try {
                ScaleEntry entry = (ScaleEntry) super.clone();
                entry.shape = (ShapeBriefInfo) shape.clone();
                entry.index = index;
                return entry;
            } catch (Exception e) {

            }

            return null;
        }
    }
}
