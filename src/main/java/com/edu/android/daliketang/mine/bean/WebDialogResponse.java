/*
 * Server response with a dialog show flag and content, plus a url, read by Gson.
 */
package com.edu.android.daliketang.mine.bean;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class WebDialogResponse extends BaseResponse {
    @SerializedName("show_dialog")
    public DialogInfo showDialog;
    @SerializedName("url")
    public String url;
}
