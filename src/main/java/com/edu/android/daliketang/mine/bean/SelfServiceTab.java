package com.edu.android.daliketang.mine.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the self-service grid: its icon, label and the web page it opens, with the bottom
 * bar type that page shows.
 */
public class SelfServiceTab {
    @SerializedName("icon")
    private String icon;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("bottom_bar_type")
    private int bottomBarType;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getBottomBarType() {
        return bottomBarType;
    }

    /**
     * A tab without a page to open is dropped from the grid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
