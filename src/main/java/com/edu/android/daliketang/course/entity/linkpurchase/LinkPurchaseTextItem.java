/*
 * Holds the title, subtitle and tip strings for one text row as a typed list item. The fields
 * start as null and are filled only through the setters.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import com.edu.android.common.adapter.TypedItem;

public class LinkPurchaseTextItem implements TypedItem {
    private String title;
    private String subtitle;
    private String tip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getItemType() {
        return 11303;
    }
}
