package com.edu.android.daliketang.course.entity.detail;

import com.google.gson.annotations.SerializedName;

/**
 * One device requirement from the course JSON ("devices_require"): a title, a subtitle and whether the learner's
 * device meets it.
 */
public class DetailTag {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("checked")
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isChecked() {
        return checked;
    }
}
