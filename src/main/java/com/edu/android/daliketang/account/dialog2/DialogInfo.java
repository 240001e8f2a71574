/*
 * Gson-mapped dialog flag and text, read from the show and content keys.
 */
package com.edu.android.daliketang.account.dialog2;

import com.google.gson.annotations.SerializedName;

public class DialogInfo {
    @SerializedName("show")
    public boolean show;
    @SerializedName("content")
    public String content;
}
