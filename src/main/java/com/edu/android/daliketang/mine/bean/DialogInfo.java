/*
 * Gson-mapped flag and text deciding whether a dialog shows and what it says.
 */
package com.edu.android.daliketang.mine.bean;

import com.google.gson.annotations.SerializedName;

public class DialogInfo {
    @SerializedName("show")
    public boolean show;
    @SerializedName("content")
    public String content;

}
