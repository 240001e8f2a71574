/*
 * Answers a synchronous request for the menu button's bounding rectangle with fixed values. The
 * width, the height and every edge are zero, so callers get a well-formed but empty rect wrapped
 * as a success result.
 */
package com.tt.xs.miniapp.msg.menu;

import com.tt.xs.miniapp.msg.sync.SyncMsgCtrl;
import com.tt.xs.miniapphost.AppBrandLogger;

import org.json.JSONObject;

/**
 * 获取窗口内 右上角 menubutton 的bounding box<br>
 * 直接返回0
 */
public class GetMenuButtonRect extends SyncMsgCtrl {

    public GetMenuButtonRect(String msg) {
        super(msg);
    }

    @Override
    public String execute() {
        try {
            JSONObject result = new JSONObject();
            // The errMsg prefix getMenuButtonLayout differs from the name that getApiName returns.
            result.put("errMsg", "getMenuButtonLayout:ok");
            result.put("width", 0);
            result.put("height", 0);
            result.put("top", 0);
            result.put("right", 0);
            result.put("bottom", 0);
            result.put("left", 0);
            return successResultWithData(result);
        } catch (Exception e) {
            // Any exception from building or wrapping the result is logged under the SyncMsgCtrl
            // tag and returned as an error result instead of propagating.
            AppBrandLogger.e("SyncMsgCtrl", e);
            return errorResult(e);
        }
    }

    @Override
    public String getApiName() {
        return "getMenuButtonBoundingClientRect";
    }
}
