/*
 * Plain holder for a label with a count and a limit, filled through its setters and shown as one
 * row kind in a typed adapter list.
 */
package com.edu.android.daliketang.goldmall.net.response;

import com.edu.android.common.adapter.TypedItem;

public class ItemSpec implements TypedItem {
    private String label;
    private int count;
    private int limit;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Returns 2, distinct from the 0, 1 and 3 returned by ProductDetail, TagListItem and TextItem,
     * so an adapter can tell these row kinds apart.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
