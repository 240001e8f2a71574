/*
 * Text action wrapping a TextInfo; it counts as valid only when that info exists, has at least one
 * text line and a positive text size.
 */
package com.edu.classroom.doodle.model.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import edu.drariza.board.ActionType;

import com.edu.classroom.doodle.model.shapes.TextInfo;

public class TextAction extends BaseAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextInfo text;

    public TextAction() {
        super(ActionType.ActionType_Text);
    }

    @Override
    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29961);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The null check comes first so the later calls cannot throw on missing text; a size of 0
        // fails even when lines are present.
        return text != null && !text.getTextLines().isEmpty() && text.getTextSize() > 0;
    }

    public void setText(TextInfo text) {
        this.text = text;
    }

    public TextInfo getText() {
        return text;
    }
}
