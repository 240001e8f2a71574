/*
 * Reply to posting a message: the BaseResponse status plus the posted message, which Gson reads
 * from "chat_info" into chatInfo.
 */
package com.edu.android.im.entity;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImPostResponse extends BaseResponse {
    @SerializedName("chat_info")
    public ImChatInfo chatInfo;

    /**
     * Marks int values that stand for a reply's error code; ChatInfoCallback.onErrorCode takes
     * one.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERROR_TYPE {

    }
}
