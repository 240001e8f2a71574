/*
 * Represents one outline row. It holds generic data, an int type that the fragment sets to choose
 * a binder, optional child Items exposed through GroupItem, a title and an expanded flag. All
 * fields are plain mutable state. The type is 0 until setType is called.
 */
package com.edu.android.daliketang.course.outline;

import com.edu.android.common.recylcerview.GroupItem;
import com.edu.android.common.recylcerview.Item;

import java.util.List;

public class OutlineItem<T> implements GroupItem {

    private int type;
    private T data;

    /**
     * Stays null unless setChildren is called. In the fragment, only the type-4 keshi rows get
     * children.
     */
    private List<Item> children;

    private String title;

    private boolean expanded;

    public OutlineItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChildren(List<Item> children) {
        this.children = children;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public List<Item> getChildren() {
        return children;
    }
}
