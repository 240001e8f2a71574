/*
 * Adapter row holding a list of tag strings set by the caller. getItemType returns 1 to mark this
 * row kind.
 */
package com.edu.android.daliketang.goldmall.net.response;

import com.edu.android.common.adapter.TypedItem;

import java.util.List;

public class TagListItem implements TypedItem {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
