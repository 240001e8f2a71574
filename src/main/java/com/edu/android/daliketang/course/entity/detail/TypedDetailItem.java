/*
 * Detail entry whose type code is chosen by the caller and carried with a content string.
 */
package com.edu.android.daliketang.course.entity.detail;

public class TypedDetailItem extends BaseDetailItem {

    private String content;

    @CourseDetailType
    private int type;

    public TypedDetailItem(String content, @CourseDetailType int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the constructor's value unchecked, so it can collide with fixed codes such as 10 or
     * 13.
     */
    @Override
    public int getType() {
        return type;
    }
}
