/*
 * Gson model for the user info reply. On top of BaseResponse it holds a user_info object whose
 * JSON keys map to the anonymous and new-user flags, phone, avatar URL and name.
 */
package com.edu.android.common.module.depend;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class AccountInfoResponse extends BaseResponse {

    @SerializedName("user_info")
    public UserInfo2 userInfo;

    public class UserInfo2 {

        /**
         * 是否匿名
         */
        @SerializedName("is_anonymous")
        public boolean isAnonymous;

        /**
         * 是否新用户
         */
        @SerializedName("is_new")
        public boolean isNew;

        @SerializedName("phone")
        public String phone;

        @SerializedName("avatar_url")
        public String avatarUrl;

        @SerializedName("name")
        public String name;

    }
}
