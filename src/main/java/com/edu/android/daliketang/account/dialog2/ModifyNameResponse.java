/*
 * Name-change reply: the base response fields plus a nested show_dialog object mapped to
 * DialogInfo.
 */
package com.edu.android.daliketang.account.dialog2;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ModifyNameResponse extends BaseResponse {
    @SerializedName("show_dialog")
    public DialogInfo showDialog;
}
