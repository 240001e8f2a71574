/*
 * Response of postTransferCourse: a business code and message, and a need_refresh flag that
 * defaults to false. The transfer details come as a nested TransferCourseInfoResponse under
 * trans_info.
 */
package com.edu.android.daliketang.course.provider.entity;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class TransferCourseResponse extends BaseResponse {
    @SerializedName("biz_code")
    private int bizCode;
    @SerializedName("biz_message")
    private String bizMessage;
    @SerializedName("need_refresh")
    private boolean needRefresh;
    /**
     * Filled from the same JSON as its parent object, so its Parcel constructor plays no part
     * here.
     */
    @SerializedName("trans_info")
    private TransferCourseInfoResponse transInfo;


    public int getBizCode() {
        return bizCode;
    }

    public String getBizMessage() {
        return bizMessage;
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public TransferCourseInfoResponse getTransInfo() {
        return transInfo;
    }

}
