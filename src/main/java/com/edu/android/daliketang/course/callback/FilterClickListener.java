/*
 * Notified of a clicked filter child item, with its parent's position.
 */
package com.edu.android.daliketang.course.callback;

import com.edu.android.daliketang.course.entity.CollectionChildEntity;

public interface FilterClickListener {

    void onFilterClick(int parentPosition, CollectionChildEntity item);
}
