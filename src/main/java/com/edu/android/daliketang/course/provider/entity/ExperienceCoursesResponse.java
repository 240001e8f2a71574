/*
 * Response of getExperienceCourses: a title and the course cards under card_list. Both are null
 * when the JSON lacks their keys, and both are exposed only through getters.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExperienceCoursesResponse extends BaseResponse {

    @SerializedName("card_list")
    private List<CourseCard> cardList;
    @SerializedName("title")
    private String title;

    public List<CourseCard> getCardList() {
        return cardList;
    }

    public String getTitle() {
        return title;
    }
}
