/*
 * Wraps a Grade as a multi-type list entry whose item type is always 2.
 */
package com.edu.android.daliketang.course.entity;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;

public class GradeItemEntity implements MultiItemEntity {
    public Grade grade;

    public GradeItemEntity(Grade grade) {
        this.grade = grade;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
