/*
 * Adds a paging position and size, plus a renewal countdown and deduction, to the display list,
 * all held as plain ints.
 */
package com.edu.android.daliketang.course.entity;

public class CoursePageList extends CourseDisplayList{
    /**
     * Fields are package-private, so classes in this package can set them without the setters.
     */
    int pageIndex;
    int pageSize;
    /** 续报倒计时 (days), shown in the renewal list's banner */
    int countDown;
    /** 续报抵扣 (cents), shown in the renewal list's banner */
    int deduction;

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

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getDeduction() {
        return deduction;
    }

    public void setDeduction(int deduction) {
        this.deduction = deduction;
    }
}
