/*
 * Returns the display titles of the course, teach and mine tabs, read from the application's
 * string resources through BaseApplication's instance on every call.
 */
package com.edu.android.common.helper;

import com.edu.android.common.app.BaseApplication;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainTabNames {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getCourseTabTitle() {
        // Each getter first asks Robust's PatchProxy; when an installed patch reports isSupported,
        // its result is cast to String and returned in place of the resource text.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1272);
        return result.isSupported ? (String) result.result : BaseApplication.getInstance().getString(R.string.main_tab_course);
    }

    public static String getTeachTabTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1273);
        return result.isSupported ? (String) result.result : BaseApplication.getInstance().getString(R.string.main_tab_teach);
    }

    public static String getMineTabTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1274);
        return result.isSupported ? (String) result.result : BaseApplication.getInstance().getString(R.string.main_tab_mine);
    }
}
