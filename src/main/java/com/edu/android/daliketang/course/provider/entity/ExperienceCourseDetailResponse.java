/*
 * Response of getExperienceCourseDetail: the course detail, its list of Interval entries and
 * whether the user has already signed up for the experience course.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.Interval;
import com.edu.android.daliketang.course.entity.detail.CourseDetailInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExperienceCourseDetailResponse extends BaseResponse {
    @SerializedName("banke_detail")
    private CourseDetailInfo bankeDetail;
    @SerializedName("interval_list")
    private List<Interval> intervalList;
    @SerializedName("is_experience_sign_up")
    private boolean experienceSignUp;

    public CourseDetailInfo getBankeDetail() {
        return bankeDetail;
    }

    public List<Interval> getIntervalList() {
        return intervalList;
    }

    public boolean getExperienceSignUp() {
        return experienceSignUp;
    }

    /**
     * The only setter among these response classes. It lets the sign-up flag be changed after
     * parsing without a new request, while every other field stays as parsed.
     */
    public void setExperienceSignUp(boolean experienceSignUp) {
        this.experienceSignUp = experienceSignUp;
    }
}
