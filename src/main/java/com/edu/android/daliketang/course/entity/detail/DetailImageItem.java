/*
 * Gson-bound detail image holding a URL and pixel size, with a static check that flags unusable
 * entries; it always reports type 13.
 */
package com.edu.android.daliketang.course.entity.detail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DetailImageItem extends BaseDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns true for a null item, a null or empty URL, or a zero width or height. For example,
     * width 750 and height 0 is invalid, but negative sizes pass.
     */
    public static boolean isInvalid(DetailImageItem item) {
        // When the proxy reports support, its boolean replaces the checks below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 4159);
        if (proxy.isSupported) {
            return ((Boolean)proxy.result);
        }
        return (item == null)
                || TextUtils.isEmpty(item.imageUrl)
                || (item.width == 0)
                || (item.height == 0);
    }

    @Override
    public int getType() {
        return 13;
    }
}
