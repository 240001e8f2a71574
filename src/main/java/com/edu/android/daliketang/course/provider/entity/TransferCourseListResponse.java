/*
 * Response of getTransferCourseList: course cards, a transfer message and a remaining count. It
 * also holds a business code and message that sit alongside BaseResponse's own fields.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.daliketang.course.entity.CourseCard;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransferCourseListResponse extends BaseResponse {
    @SerializedName("card_list")
    private List<CourseCard> cardList;
    @SerializedName("trans_message")
    private String transMessage;
    /**
     * An int that reads as 0 when left_count is absent, which cannot be told apart from a real
     * count of zero.
     */
    @SerializedName("left_count")
    private int leftCount;
    @SerializedName("biz_code")
    private int bizCode;
    @SerializedName("biz_message")
    private String bizMessage;


    public int getBizCode() {
        return bizCode;
    }

    public String getBizMessage() {
        return bizMessage;
    }

    public String getTransMessage() {
        return transMessage;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public List<CourseCard> getCardList() {
        return cardList;
    }

}
