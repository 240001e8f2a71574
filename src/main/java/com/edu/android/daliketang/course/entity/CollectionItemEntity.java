/*
 * Wraps a filter item as a multi-type list entry whose item type is always 1, unlike the type-2
 * child entries.
 */
package com.edu.android.daliketang.course.entity;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;
import com.edu.android.course.api.model.CollectionFilterItem;

public class CollectionItemEntity implements MultiItemEntity {
    public CollectionFilterItem filterItem;

    public CollectionItemEntity(CollectionFilterItem filterItem) {
        this.filterItem = filterItem;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
