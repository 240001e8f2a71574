/*
 * Adapter row wrapping a single text string set by the caller, identified by item type 3.
 */
package com.edu.android.daliketang.goldmall.net.response;

import com.edu.android.common.adapter.TypedItem;

public class TextItem implements TypedItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
