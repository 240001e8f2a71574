/*
 * Wraps a plain string as a multi-type list entry whose item type is always 0.
 */
package com.edu.android.daliketang.course.entity;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;

public class TextItemEntity implements MultiItemEntity {
    public String text;

    public TextItemEntity(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
