/*
 * Extends Teacher with a tag list, an introduction and a certificate string. All three are
 * read-only here and filled from the JSON keys teacher_tags, introduction and certificate.
 */
package com.edu.android.daliketang.course.entity;

import com.edu.android.course.api.model.Teacher;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherDetail extends Teacher {

    @SerializedName("teacher_tags")
    private List<String> teacherTags;

    @SerializedName("introduction")
    private String introduction;

    @SerializedName("certificate")
    private String certificate;

    public String getCertificate() {
        return certificate;
    }

    public List<String> getTeacherTags() {
        return teacherTags;
    }

    public String getIntroduction() {
        return introduction;
    }

}
