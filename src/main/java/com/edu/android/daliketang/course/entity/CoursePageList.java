package com.edu.android.daliketang.course.entity;

/**
 * Adds page index and page size to the display list, with no checks on either.
 */
public class CoursePageList extends CourseDisplayList{
    int pageIndex;
    int pageSize;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
