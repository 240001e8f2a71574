/*
 * Server response carrying the self-service tabs under "tab_list", read by Gson; it has no setter.
 */
package com.edu.android.daliketang.mine.bean;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelfServiceTabResponse extends BaseResponse {
    @SerializedName("tab_list")
    private List<SelfServiceTab> tabList;

    public List<SelfServiceTab> getTabList() {
        return tabList;
    }
}
