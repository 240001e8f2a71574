/*
 * Server response saying whether a modification is allowed, with tip text, read by Gson.
 */
package com.edu.android.daliketang.mine.bean;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ModifyTipsResponse extends BaseResponse {

    @SerializedName("is_allow")
    public boolean allowModify;
    @SerializedName("modify_tips")
    public String modifyTips;

}
