/*
 * Response of getRepurchaseCourses: course cards plus two integers, deduction and count_down. Both
 * integers default to 0 when the JSON leaves them out.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RepurchaseCoursesResponse extends BaseResponse {

    @SerializedName("cards")
    private List<CourseCard> cards;

    /**
     * Package-private, as is countDown, while cards is private.
     */
    @SerializedName("deduction")
    int deduction;

    @SerializedName("count_down")
    int countDown;


    public int getDeduction() {
        return deduction;
    }

    public int getCountDown() {
        return countDown;
    }

    public List<CourseCard> getCards() {
        return cards;
    }
}
