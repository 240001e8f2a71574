/*
 * Response of getRecommendCourses: a list of CourseModule entries under module_list, null when the
 * key is missing.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.CourseModule;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendCoursesResponse extends BaseResponse {

    @SerializedName("module_list")
    private List<CourseModule> moduleList;

    public List<CourseModule> getModuleList() {
        return moduleList;
    }
}
