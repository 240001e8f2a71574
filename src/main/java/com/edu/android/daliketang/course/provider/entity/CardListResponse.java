/*
 * Response shared by getChannelCourses and getTeacherCourses: a list of CourseCard taken from the
 * JSON key card_list, null when the key is missing.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardListResponse extends BaseResponse {

    @SerializedName("card_list")
    private List<CourseCard> cardList;

    public List<CourseCard> getCardList() {
        return cardList;
    }
}
