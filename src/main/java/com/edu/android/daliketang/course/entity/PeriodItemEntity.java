/*
 * Wraps a Period as a multi-type list entry whose item type is always 1.
 */
package com.edu.android.daliketang.course.entity;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;

public class PeriodItemEntity implements MultiItemEntity {
    public Period period;

    public PeriodItemEntity(Period period) {
        this.period = period;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
