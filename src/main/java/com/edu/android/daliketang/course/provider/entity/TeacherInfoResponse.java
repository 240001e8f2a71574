/*
 * Response of getTeacherInfo: the TeacherDetail under the JSON key teacher_detail, exposed through
 * one getter and null when the key is absent.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.TeacherDetail;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class TeacherInfoResponse extends BaseResponse {
    @SerializedName("teacher_detail")
    private TeacherDetail teacherDetail;

    public TeacherDetail getTeacherDetail() {
        return teacherDetail;
    }
}
