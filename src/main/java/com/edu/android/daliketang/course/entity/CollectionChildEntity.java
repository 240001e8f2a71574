/*
 * Pairs one filter child with its parent filter item as a list entry of fixed item type 2,
 * carrying a selected flag that starts false.
 */
package com.edu.android.daliketang.course.entity;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;
import com.edu.android.course.api.model.CollectionFilterChild;
import com.edu.android.course.api.model.CollectionFilterItem;

public class CollectionChildEntity implements MultiItemEntity {
    public CollectionFilterChild child;
    public CollectionFilterItem filterItem;
    public boolean selected = false;

    public CollectionChildEntity(CollectionFilterChild child, CollectionFilterItem filterItem) {
        this.child = child;
        this.filterItem = filterItem;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
