/*
 * Carries a head image's URL, width and height. The values are parsed by Gson and passed through a
 * Parcel as one string followed by two ints, in the order written by writeToParcel. getItemType
 * lets the image sit in a typed list alongside the other items of this package.
 */
package com.edu.android.daliketang.course.entity.linkpurchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LinkPurchasePageHeadImage implements Parcelable, TypedItem {

    public static ChangeQuickRedirect patchRedirect;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int getItemType() {
        // Fixed type code 11300, different from the codes of the other TypedItem classes here.
        return 11300;
    }

    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    /**
     * There is no no-argument constructor, so Gson fills the fields without running one. Here the
     * reads follow the write order: url, width, height.
     */
    public LinkPurchasePageHeadImage(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<LinkPurchasePageHeadImage> CREATOR = new Creator<LinkPurchasePageHeadImage>() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public LinkPurchasePageHeadImage createFromParcel(Parcel in) {
            // When PatchProxy reports the call as supported, its result is returned instead of a
            // new object read from the parcel.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 4180);
            if (result.isSupported) {
                return (LinkPurchasePageHeadImage) result.result;
            }
            return new LinkPurchasePageHeadImage(in);
        }

        @Override
        public LinkPurchasePageHeadImage[] newArray(int size) {
            return new LinkPurchasePageHeadImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, patchRedirect, false, 4179).isSupported) {
            return;
        }
        // Writing width before height matters, because both are ints and swapping them would not
        // fail.
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
