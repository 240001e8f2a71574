/*
 * Gson-bound service entry; the description field is filled from the JSON key "describe", not
 * "description".
 */
package com.edu.android.daliketang.course.entity.detail;

import com.google.gson.annotations.SerializedName;

public class ServiceInfo {

    @SerializedName("title")
    private String title;

    @SerializedName("describe")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
