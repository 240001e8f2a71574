package com.edu.android.settings.config;

import com.google.gson.annotations.SerializedName;

/**
 * One home tab as the settings' tab_config array gives it: which tab (name), and its title, title
 * colour and icon.
 */
public class TabConfig {
    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;

    @SerializedName("title_color")
    private String titleColor;

    @SerializedName("icon_url")
    private String iconUrl;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
