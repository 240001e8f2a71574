/*
 * Receives a filtered collection item list, plus signals when filtering is reset or complete.
 */
package com.edu.android.daliketang.course.callback;

import com.edu.android.daliketang.course.entity.CollectionItemEntity;

import java.util.List;

public interface FilterDataListener {

    void onFilterData(List<CollectionItemEntity> filterList);

    void onFilterReset();

    void onFilterComplete();
}
