/*
 * Title and hint text for an AR gift mask, read by Gson and Serializable so it can travel inside
 * ArGiftBean.
 */
package com.edu.android.daliketang.mine.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ArGiftMask implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static long serialVersionUID = 42L;

    @SerializedName("title")
    private String title;
    @SerializedName("hint")
    private String hint;

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }
}
